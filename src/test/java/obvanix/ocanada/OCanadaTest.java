/*
 * Robolectric tests that drive the OCanada activity the way a user would. Before each test, both
 * raw anthem tracks are registered with the shadow media player and every player the activity
 * creates is recorded, and only then is the activity built. The tests check the flag background
 * and captions, the play/stop toggle of each button, the two web links and a tap on a released
 * player. The helpers compare a player's state and a button's background, or pull the single link
 * out of a caption.
 */
package obvanix.ocanada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class OCanadaTest {
    /**
     * Filled by the create listener in the order the activity builds its players; the tests find
     * players by index or by source resource id.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private ActivityController<OCanada> controller;
    private OCanada activity;

    @Before
    public void start() {
        // The host plays the device: it knows both tracks, a minute each.
        for (int track : new int[] {R.raw.ocanada_eng, R.raw.ocanada_fra}) {
            // The URI has to match the source the activity sets; a duration of 60000 ms and a
            // preparation delay of 0 let prepare finish at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://obvanix.ocanada/" + track),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // Registered before setup because the players are created while the activity is built.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        controller = Robolectric.buildActivity(OCanada.class).setup();
        activity = controller.get();
    }

    @Test
    public void startShowsLyricsButtonsAndCaptionsOverTheFlag() {
        // The window background is checked by the resource it was inflated from, not by pixels.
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

    @Test
    public void eachButtonPlaysStopsAndReplaysItsTrackAndBothPlayAtOnce() {
        for (int[] ids : new int[][] {{R.id.playEnglishVersion, R.raw.ocanada_eng},
                {R.id.playFrenchVersion, R.raw.ocanada_fra}}) {
            View button = activity.findViewById(ids[0]);
            // The player is matched by its source track, so the test does not depend on the order
            // the players were created.
            ShadowMediaPlayer player = players.stream().filter(p -> p.getSourceResId() == ids[1]).findFirst().get();
            button.performClick();
            assertShows(State.STARTED, R.drawable.loadstopbutton, player, button);
            button.performClick();
            // Stopping leaves the player PREPARED rather than STOPPED, so the third click can
            // start it again.
            assertShows(State.PREPARED, R.drawable.loadplaybutton, player, button);
            button.performClick();
            assertShows(State.STARTED, R.drawable.loadstopbutton, player, button);
        }
        // The first player is still STARTED after the second track was started, which shows that
        // starting one track does not stop the other.
        assertEquals(State.STARTED, players.get(0).getState());
        controller.destroy();
        // Destroying the activity must release every player it recorded.
        players.forEach(player -> assertEquals(State.END, player.getState()));
    }

    @Test
    public void captionsLinkToTheMakerAndTheOfficialWebsite() {
        assertEquals("http://www.obvanix.com", onlyLink(R.id.obvanixWebAddressCaption));
        assertEquals("http://www.pch.gc.ca/pgm/ceem-cced/symbl/anthem-eng.cfm", onlyLink(R.id.officialWebAddressCaption));
    }

    @Test
    public void aTapOnAReleasedPlayerIsCaughtAndTheAppStaysUp() {
        ShadowMediaPlayer player = players.get(0);
        // EMULATE makes calls in an invalid state act as they would on a device instead of being
        // ignored.
        player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        player.setState(State.END);
        View button = activity.findViewById(R.id.playEnglishVersion);
        button.performClick();
        assertShows(State.END, R.drawable.loadplaybutton, player, button);
    }

    private static void assertShows(State state, int drawable, ShadowMediaPlayer player, View button) {
        assertEquals(state, player.getState());
        assertEquals(drawable, shadowOf(button.getBackground()).getCreatedFromResId());
    }

    private String onlyLink(int id) {
        TextView caption = activity.findViewById(id);
        Spanned text = (Spanned) caption.getText();
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        assertEquals(1, links.length);
        // The span must cover the whole caption, so the entire text is the link.
        assertEquals(text.length(), text.getSpanEnd(links[0]) - text.getSpanStart(links[0]));
        return links[0].getURL();
    }
}
