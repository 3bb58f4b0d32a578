/*
 * Robolectric tests of ChannelHelper with the MSA stub. The stub posts its ids to the main looper,
 * so the tests idle the looper before checking. The ids are static on CabbageSDKAPP and are
 * cleared before each test so results cannot leak from one test to the next.
 */
package channel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jedi.cabbagesdk.base.CabbageSDKAPP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelHelperTest {
    private final List<String> texts = new ArrayList<>();

    @Before
    public void clearIds() {
        CabbageSDKAPP.oaid = CabbageSDKAPP.vaid = CabbageSDKAPP.aaid = null;
    }

    @Test
    public void appStartReadsMetaDataAndFillsTheIds() {
        // Calls the app's onCreate by hand; gameID and the flag come from the test manifest's
        // meta-data.
        RuntimeEnvironment.getApplication().onCreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1001", CabbageSDKAPP.gameID);
        assertEquals("uc", CabbageSDKAPP.thirdChannelFlag);
        assertNotNull(CabbageSDKAPP.oaid);
    }

    @Test
    public void idsGoToTheAppThenToTheUpdater() {
        new ChannelHelper(texts::add).getDeviceIds(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, texts.size());
        // The updater's text is expected to hold one "NAME: value" line per id, each ending in a
        // newline.
        assertTrue(texts.get(0).contains("OAID: " + CabbageSDKAPP.oaid + "\n"));
        assertTrue(texts.get(0).contains("VAID: " + CabbageSDKAPP.vaid + "\n"));
        assertTrue(texts.get(0).contains("AAID: " + CabbageSDKAPP.aaid + "\n"));
        // The stub derives the AAID by hashing the OAID with a prefix and the package name, so the
        // two differ.
        assertNotEquals(CabbageSDKAPP.oaid, CabbageSDKAPP.aaid);
    }

    @Test
    public void noSupplierStoresNothingAndCallsNoUpdater() {
        // OnSupport called directly without support must leave the ids null and must not call the
        // updater.
        new ChannelHelper(texts::add).OnSupport(false, null);
        assertNull(CabbageSDKAPP.oaid);
        assertEquals(List.of(), texts);
    }
}
