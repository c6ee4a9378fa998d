/*
 * Response describing the app's latest release: the newest and lowest usable version names, an
 * update title, HTML update notes and the installer address, read as plain strings.
 */
package com.cyvadex.common.library.webapi.vo.response;

import com.cyvadex.common.library.webapi.base.CommonAsyncTaskRetInfoVO;

/**
 * 应用版本信息
 */
public class GetVersionInfoRetInfo extends CommonAsyncTaskRetInfoVO {
	/**
	 * Both version names are strings with nothing here parsing or comparing them, so any check
	 * against the installed version is left to the caller.
	 */
	String activeeditionname;// 最新版本号
	String lapseeditionname;// 最低可用版本号，比当前版本新时强制更新
	String activetitle;// 更新标题
	/**
	 * HTML, so it needs rendering rather than direct display as text.
	 */
	String activecontext;// 更新内容(HTML)
	String activepath;// 安装包地址

	public String getActiveeditionname() {
		return activeeditionname;
	}

	public void setActiveeditionname(String activeeditionname) {
		this.activeeditionname = activeeditionname;
	}

	public String getLapseeditionname() {
		return lapseeditionname;
	}

	public void setLapseeditionname(String lapseeditionname) {
		this.lapseeditionname = lapseeditionname;
	}

	public String getActivetitle() {
		return activetitle;
	}

	public void setActivetitle(String activetitle) {
		this.activetitle = activetitle;
	}

	public String getActivecontext() {
		return activecontext;
	}

	public void setActivecontext(String activecontext) {
		this.activecontext = activecontext;
	}

	public String getActivepath() {
		return activepath;
	}

	public void setActivepath(String activepath) {
		this.activepath = activepath;
	}
}
