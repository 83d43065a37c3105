package obvanix.ocanada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class OCanadaTest {
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private OCanada activity;

    @Before
    public void start() {
        // The host plays the device's part: it knows both tracks, each a minute long.
        for (int track : new int[] {R.raw.ocanada_eng, R.raw.ocanada_fra}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://obvanix.ocanada/" + track),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        activity = Robolectric.buildActivity(OCanada.class).setup().get();
    }

    @Test
    public void startShowsLyricsButtonsAndCaptionsOverTheFlag() {
        assertEquals(R.drawable.canadian_flag,
                shadowOf(shadowOf(activity.getWindow()).getBackgroundDrawable()).getCreatedFromResId());
        int[][] captions = {{R.id.anthemlyrics, R.string.lyrics},
                {R.id.playEnglishCaption, R.string.englishVersionText},
                {R.id.playFrenchCaption, R.string.frenchVersionText},
                {R.id.obvanixWebAddressCaption, R.string.weblinkObvanixText},
                {R.id.officialWebAddressCaption, R.string.weblinkOfficialWebsiteText}};
        for (int[] caption : captions) {
            TextView view = activity.findViewById(caption[0]);
            assertTrue(view.isShown());
            assertEquals(activity.getString(caption[1]), view.getText().toString());
        }
        assertTrue(activity.findViewById(R.id.playEnglishVersion).isShown());
        assertTrue(activity.findViewById(R.id.playFrenchVersion).isShown());
    }
}
