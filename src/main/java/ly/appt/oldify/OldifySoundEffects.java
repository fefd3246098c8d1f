/*
 * Maps an effect index to a raw sound resource and plays it through SoundEffects with the
 * application context. Indices without a case leave the id at 0, and nothing is played.
 */
package ly.appt.oldify;

import android.content.Context;

import com.example.asp_win_7.makemeold.ZaldatixApplication;

import ly.appt.SoundEffects;

import moc.faceage.makeold.real.R;

public class OldifySoundEffects extends SoundEffects {

    /**
     * Ignores the context it is given; sounds are played later with the application context
     * instead.
     */
    public OldifySoundEffects(Context context) {
    }

    /**
     * isLooping and effectIndex are both passed on to SoundEffects.playSound along with the
     * resource id.
     */
    public static void makeSound(int effectIndex, boolean isLooping) {
        int id = 0;

        switch (effectIndex){
            case 2:
                id = R.raw.geppu2;
                break;
            case 3:
                id = R.raw.o2sigh22050m;
                break;
            case 4:
                id = R.raw.yawnsm;
                break;
            case 5:
                id = R.raw.onara;
                break;
            case 6:
                id = R.raw.o2cough22050m;
                break;
            case 7:
                id = R.raw.o2clear_throat22050m;
                break;
            case 8:
                id = R.raw.efct_out22050m;
                break;
            case 9:
                id = R.raw.efct_in22050m;
                break;
            case 10:
                id = R.raw.efct_ufat22050m;
                break;
            case 11:
                id = R.raw.forehead22050m;
                break;
            // Index 46 selects the sneeze sound, out of order with the other cases.
            case 46:
                id = R.raw.sneeze22050m;
                break;
            case 13:
                id = R.raw.stache22050m;
            default:
                break;
        }
        // A zero id means no case matched, so the call is skipped.
        if (id != 0) {
            SoundEffects.playSound(ZaldatixApplication.context(), id, effectIndex, isLooping);
        }
    }
}
