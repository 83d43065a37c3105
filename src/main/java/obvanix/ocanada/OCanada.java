/*
 * Shows a screen with a flag background, two linkified captions and two image buttons, each of
 * which toggles playback of one of two bundled audio tracks. Each button's listener flips its own
 * player between playing and stopped, re-preparing after a stop so the next press can play again,
 * and swaps the button image to match. Both players are created in onCreate and freed in
 * onDestroy.
 */
package obvanix.ocanada;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OCanada extends Activity {
    private MediaPlayer mpEng;
    private MediaPlayer mpFra;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        getWindow().setBackgroundDrawableResource(R.drawable.canadian_flag);
        createObvanixLink();
        createOfficialWebsiteLink();

        // Both players are prepared up front and released when the activity is destroyed;
        // the English and French tracks can play at the same time.
        mpEng = MediaPlayer.create(this, R.raw.ocanada_eng);
        mpFra = MediaPlayer.create(this, R.raw.ocanada_fra);

        ImageButton playEnglishVersionButton = findViewById(R.id.playEnglishVersion);
        playEnglishVersionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                    if(!mpEng.isPlaying()) {
                        mpEng.start();
                        v.setBackgroundResource(R.drawable.loadstopbutton);
                    } else {
                        mpEng.stop();
                        // stop() leaves the player in a state where start() is not allowed, so
                        // prepare() brings it back to prepared and readies the next press;
                        // prepare() is what can throw IOException.
                        mpEng.prepare();
                        v.setBackgroundResource(R.drawable.loadplaybutton);
                    }
                } catch (IllegalStateException e) {
                    // Failures are only logged, and the button image keeps whatever it showed
                    // before the press.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        ImageButton playFrenchVersionButton = findViewById(R.id.playFrenchVersion);
        // Same toggle as the English button but on its own player, so neither button affects the
        // other track.
        playFrenchVersionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if(!mpFra.isPlaying()){
                        mpFra.start();
                        v.setBackgroundResource(R.drawable.loadstopbutton);
                    } else {
                        mpFra.stop();
                        mpFra.prepare();
                        v.setBackgroundResource(R.drawable.loadplaybutton);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After release the players can no longer be used, so no listener may touch them past this
        // point.
        mpEng.release();
        mpFra.release();
    }

    private void createObvanixLink() {
        // Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses in the
        // caption into links.
        Linkify.addLinks((TextView)findViewById(R.id.obvanixWebAddressCaption), Linkify.ALL); //Auto-formats all varieties of web address.
    }

    private void createOfficialWebsiteLink() {
        TextView officialWebsiteAddress = findViewById(R.id.officialWebAddressCaption);
        // Matches runs of letters, slashes and whitespace between word boundaries, so ordinary
        // caption words become link text.
        Pattern pattern = Pattern.compile("\\b([A-Za-z/\\s]+)\\b");
        Linkify.addLinks(officialWebsiteAddress, pattern, null, null,
                new Linkify.TransformFilter() {
                    @Override
                    public final String transformUrl(final Matcher match, String url) {
                        // The matched text is ignored and one fixed address is returned, so every
                        // match links to the same page.
                        return "http://www.pch.gc.ca/pgm/ceem-cced/symbl/anthem-eng.cfm";
                    }
                });
    }
}
