/*
 * Tests how OborAction turns raw reply bodies into result objects, with no network involved.
 * answering swaps the action's HTTP client for one that returns a fixed body to every post. The
 * second test checks that JsonMananger maps JSON keys by bean property names, in both directions.
 */
package com.cyvadex.obor.service;

import android.content.Context;

import com.cyvadex.base.library.service.network.http.HttpException;
import com.cyvadex.base.library.service.network.http.SyncHttpClient;
import com.cyvadex.base.library.service.utils.json.JsonMananger;
import com.cyvadex.common.library.webapi.vo.request.GetH5ListInfo;
import com.cyvadex.common.library.webapi.vo.response.GetH5ListRetInfo;
import com.cyvadex.common.library.webapi.vo.response.GetLibraryInfoRetInfo;

import org.apache.http.HttpEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class OborActionTest {

    /** OborAction whose HTTP client answers every post with the given body. */
    private static OborAction answering(final String body) {
        // The double-brace initializer replaces httpManager after the OborAction constructor has
        // run, so every later call on this action posts to the fake client.
        return new OborAction(RuntimeEnvironment.getApplication()) {{
            httpManager = new SyncHttpClient() {
                @Override
                public String post(Context context, String url, HttpEntity entity, String contentType) {
                    return body;
                }
            };
        }};
    }

    @Test
    public void asmxRepliesLoseTheExactDNullTextFormRepliesKeepIt() throws HttpException {
        // The body is a JSON object with the literal text {"d":null} appended. For an asmx call
        // such as getH5List that exact text is dropped and the object before it is parsed. A body
        // that is only that text gives null. With a space after the colon the text no longer
        // matches, the concatenation stays, and parsing fails with HttpException.
        GetH5ListRetInfo h5 = answering("{\"succ\":true,\"dataList\":[{\"pagename\":\"P\"}]}{\"d\":null}").getH5List(new GetH5ListInfo());
        assertEquals("P", h5.getDataList().get(0).getPagename());
        assertNull(answering("{\"d\":null}").getH5List(new GetH5ListInfo()));
        assertThrows(() -> answering("{\"succ\":true}{\"d\": null}").getH5List(new GetH5ListInfo()));
        // login is a form call, so the text is kept. A lone {"d":null} parses as a reply with succ
        // false, and the concatenated body fails to parse.
        assertFalse(answering("{\"d\":null}").login("a@b.cn", "1").isSucc());
        assertThrows(() -> answering("{\"succ\":true}{\"d\":null}").login("a@b.cn", "1"));
    }

    @Test
    public void jsonMapsByBeanPropertyNames() throws HttpException {
        // pageCount comes in as the string "3". The keys bName and pDFfilePath match the getter
        // names getbName and getpDFfilePath, not capitalised forms.
        GetLibraryInfoRetInfo info = JsonMananger.jsonToBean("{\"succ\":true,\"msg\":\"m\",\"pageCount\":\"3\","
                + "\"data\":[{\"bName\":\"B\",\"pDFfilePath\":\"f.pdf\"}]}", GetLibraryInfoRetInfo.class);
        assertTrue(info.isSucc());
        assertEquals("3", info.getPageCount());
        assertEquals("B", info.getData().get(0).getbName());
        assertEquals("f.pdf", info.getData().get(0).getpDFfilePath());
        GetH5ListInfo request = new GetH5ListInfo();
        request.setPhoneID("id");
        // setPhoneID serialises as the key "phoneID".
        assertTrue(JsonMananger.beanToJson(request).contains("\"phoneID\":\"id\""));
    }

    private interface Call {
        void run() throws HttpException;
    }

    /**
     * Passes only when HttpException escapes. A normal return fails with "parsed", and any other
     * exception propagates and fails the test.
     */
    private static void assertThrows(Call call) {
        try {
            call.run();
            fail("parsed");
        } catch (HttpException expected) {
        }
    }
}
