/*
 * Checks under Robolectric that picture addresses come out of a Taobao description.
 * AliHelper.GetImageUrl is tried on one page at a time, then GetTaobaoDetailRequest.parseResponse
 * on a whole answer, which must also reject an answer without pages.
 */
package com.melsarel.android.app.request;

import com.melsarel.android.app.exception.ParseDataException;
import com.melsarel.android.app.util.AliHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class TaobaoDetailTest {

    @Test
    public void descriptionPagesGivePictureAddresses() throws Throwable {
        assertEquals("//img.alicdn.com/a.jpg", AliHelper.GetImageUrl("<img size=750x1000> //img.alicdn.com/a.jpg </img>"));
        assertNull(AliHelper.GetImageUrl("<txt>文字</txt>"));
        GetTaobaoDetailRequest request = new GetTaobaoDetailRequest("1", null);
        String pages = "{'data':{'wdescContent':{'pages':['<img size=750x1000>//img.alicdn.com/a.jpg</img>','<txt>好</txt>',"
                + "'<img>https://img.example.com/b.png</img>']}}}";
        // The expected array drops the text page. The protocol-relative alicdn address gains http:
        // and a _600x600.jpg suffix, and the https address stays as it is.
        assertArrayEquals(new String[]{"http://img.alicdn.com/a.jpg_600x600.jpg", "https://img.example.com/b.png"},
                request.parseResponse(pages));
        try {
            request.parseResponse("{'data':{}}");
            fail();
        } catch (ParseDataException expected) {
            // a description without pages is no answer
        }
    }
}
