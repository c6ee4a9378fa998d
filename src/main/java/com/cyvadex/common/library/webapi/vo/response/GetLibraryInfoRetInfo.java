/*
 * Response object for library book data, holding a list of book entries on top of the shared book
 * response base. The list getter never returns null, so callers can loop over or add to it right
 * after construction. Each entry is a flat serializable record of string fields with plain
 * accessors.
 */
package com.cyvadex.common.library.webapi.vo.response;

import com.cyvadex.common.library.webapi.base.BookAsyncTaskRetInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetLibraryInfoRetInfo extends BookAsyncTaskRetInfoVO {
	/**
	 * Stays null until setData is called or getData first runs.
	 */
	private List<LibraryInfo> data;

	/**
	 * Builds an empty ArrayList on the first call when none was set, stores it and returns it, so
	 * items added to the returned list stay in this object.
	 */
	public List<LibraryInfo> getData() {
		if (data == null) {
			data = new ArrayList<>();
		}
		return data;
	}

	/**
	 * Accepts null; the next getData call then swaps in a fresh empty list.
	 */
	public void setData(List<LibraryInfo> data) {
		this.data = data;
	}

	/**
	 * One book entry. Every value, including price, page number, word count and total pages, is
	 * kept as a String, so callers parse numbers themselves. Any field that was never set is null.
	 */
	public static class LibraryInfo implements Serializable {

		String cover;
		String bName;
		String author;
		String price;
		String bookID;
		String pageNumber;
		String wordCount;
		String publicationDate;
		String aboutAuthor;
		String summary;
		String readingRecordCount;
		String collectionState;
		String totalPages;
		String pDFfilePath;
		String showPage;
		String country;
		String publisher;

		public String getCover() {
			return cover;
		}

		public void setCover(String cover) {
			this.cover = cover;
		}

		/**
		 * The accessor names keep the field's lowercase first letter, as do the PDF path accessors
		 * below.
		 */
		public String getbName() {
			return bName;
		}

		public void setbName(String bName) {
			this.bName = bName;
		}

		public String getAuthor() {
			return author;
		}

		public void setAuthor(String author) {
			this.author = author;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getBookID() {
			return bookID;
		}

		public void setBookID(String bookID) {
			this.bookID = bookID;
		}

		public String getPageNumber() {
			return pageNumber;
		}

		public void setPageNumber(String pageNumber) {
			this.pageNumber = pageNumber;
		}

		public String getWordCount() {
			return wordCount;
		}

		public void setWordCount(String wordCount) {
			this.wordCount = wordCount;
		}

		public String getPublicationDate() {
			return publicationDate;
		}

		public void setPublicationDate(String publicationDate) {
			this.publicationDate = publicationDate;
		}

		public String getAboutAuthor() {
			return aboutAuthor;
		}

		public void setAboutAuthor(String aboutAuthor) {
			this.aboutAuthor = aboutAuthor;
		}

		public String getSummary() {
			return summary;
		}

		public void setSummary(String summary) {
			this.summary = summary;
		}

		public String getReadingRecordCount() {
			return readingRecordCount;
		}

		public void setReadingRecordCount(String readingRecordCount) {
			this.readingRecordCount = readingRecordCount;
		}

		public String getCollectionState() {
			return collectionState;
		}

		public void setCollectionState(String collectionState) {
			this.collectionState = collectionState;
		}

		public String getTotalPages() {
			return totalPages;
		}

		public void setTotalPages(String totalPages) {
			this.totalPages = totalPages;
		}

		public String getpDFfilePath() {
			return pDFfilePath;
		}

		public void setpDFfilePath(String pDFfilePath) {
			this.pDFfilePath = pDFfilePath;
		}

		public String getShowPage() {
			return showPage;
		}

		public void setShowPage(String showPage) {
			this.showPage = showPage;
		}

		public String getCountry() {
			return country;
		}

		public void setCountry(String country) {
			this.country = country;
		}

		public String getPublisher() {
			return publisher;
		}

		public void setPublisher(String publisher) {
			this.publisher = publisher;
		}
	}
}
