/*
 * Response for one news item's detail, holding title, publish time, source, writer, hit count,
 * HTML body and a cover address directly as fields rather than in a list.
 */
package com.cyvadex.common.library.webapi.vo.response;

import com.cyvadex.common.library.webapi.base.CommonAsyncTaskRetInfoVO;

/**
 * 新闻详情
 */
public class GetNewsInfoRetInfo extends CommonAsyncTaskRetInfoVO {
	String title;// 新闻标题
	String pubdate;// 发布时间
	String source;// 来源单位
	String writer;// 作者
	/**
	 * A string, so arithmetic on it requires parsing and a missing value stays null.
	 */
	String hits;// 点击次数
	/**
	 * HTML markup rather than plain text, so it must be rendered, for example in a web view,
	 * instead of being set on a text field.
	 */
	String content;// 正文(HTML)
	String defaultpic;// 视频封面地址

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getWriter() {
		return writer;
	}

	public void setWriter(String writer) {
		this.writer = writer;
	}

	public String getHits() {
		return hits;
	}

	public void setHits(String hits) {
		this.hits = hits;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDefaultpic() {
		return defaultpic;
	}

	public void setDefaultpic(String defaultpic) {
		this.defaultpic = defaultpic;
	}
}
