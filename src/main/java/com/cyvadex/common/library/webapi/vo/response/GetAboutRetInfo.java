/*
 * Response object that adds one string value to the shared response base, read and written through
 * plain accessors.
 */
package com.cyvadex.common.library.webapi.vo.response;

import com.cyvadex.common.library.webapi.base.CommonAsyncTaskRetInfoVO;

public class GetAboutRetInfo  extends CommonAsyncTaskRetInfoVO {
  String stringValue;

  public String getStringValue() {
    return stringValue;
  }

  public void setStringValue(String stringValue) {
    this.stringValue = stringValue;
  }
}
