/*
 * Holds one banner item's data as plain strings, with one getter and setter per field.
 * CycleViewPager hands the instance back unchanged to its click listener.
 */
package com.cyvadex.common.ui.view.viewpagercycle.bean;

/**
 * 轮播图对应的新闻信息
 */
public class ADInfo {
    /**
     * Every field, including the ones that look like flags or counts, is a String stored exactly
     * as given. No setter checks, trims or converts its value, and each getter returns null until
     * the field is set.
     */
    private String title;
    private String channelkey;
    private String channelname;
    private String defaultpic;
    private String hasimage;
    private String hasmedia;
    private String hits;
    private String isheadline;
    /**
     * No field takes part in equality or hashing; ADInfo keeps Object's identity equals and
     * hashCode.
     */
    private String newsid;
    private String pubdate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChannelkey() {
        return channelkey;
    }

    public void setChannelkey(String channelkey) {
        this.channelkey = channelkey;
    }

    public String getChannelname() {
        return channelname;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public String getDefaultpic() {
        return defaultpic;
    }

    public void setDefaultpic(String defaultpic) {
        this.defaultpic = defaultpic;
    }

    public String getHasimage() {
        return hasimage;
    }

    public void setHasimage(String hasimage) {
        this.hasimage = hasimage;
    }

    public String getHasmedia() {
        return hasmedia;
    }

    public void setHasmedia(String hasmedia) {
        this.hasmedia = hasmedia;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getIsheadline() {
        return isheadline;
    }

    public void setIsheadline(String isheadline) {
        this.isheadline = isheadline;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }
}
