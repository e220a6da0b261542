/*
 * Maps numeric effect ids to their descriptive EffectInfo and to the LockEffect view that draws
 * them. The two switches cover the same ids, 0 to 7 and 100 to 102, and both return null for
 * anything else. Adding an effect therefore needs a case in each switch, or the effect can be
 * listed without being drawable, or the reverse.
 */
package com.dorrano.swipelockplus;

import android.content.Context;

import com.dorrano.swipelockplus.overlay.LockEffect;
import com.dorrano.swipelockplus.effect.ArcWipeEffect;
import com.dorrano.swipelockplus.effect.BarsView;
import com.dorrano.swipelockplus.effect.BreakOffPieces;
import com.dorrano.swipelockplus.effect.ColorFadeEffect;
import com.dorrano.swipelockplus.effect.CurlWipeEffect;
import com.dorrano.swipelockplus.effect.CurtainView;
import com.dorrano.swipelockplus.effect.ShatterRenderer;
import com.dorrano.swipelockplus.effect.ShiftRenderer;
import com.dorrano.swipelockplus.effect.SliderRenderer;
import com.dorrano.swipelockplus.effect.StripeBlindEffect;
import com.dorrano.swipelockplus.effect.WipeView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EffectFactory {
    /**
     * Builds a new EffectInfo on every call. For example, id 5 gives "Split" with 15, true and
     * false, and createEffectView(5) gives a BarsView. Callers that read fields of the result,
     * such as ServiceFlagListener, must pass a listed id, because any other id returns null.
     */
    public static EffectInfo getEffectInfo(int type) {
        switch (type) {
            case 0:
                return new EffectInfo(
                        type,
                        "Dimmed (default)",
                        15,
                        false,
                        false
                );
            case 1:
                return new EffectInfo(
                        type,
                        "Elastic Pull",
                        6,
                        false,
                        false
                );
            case 2:
                return new EffectInfo(
                        type,
                        "Dark Corner",
                        6,
                        false,
                        false
                );
            case 3:
                return new EffectInfo(
                        type,
                        "Shift",
                        6,
                        true,
                        false
                );
            case 4:
                return new EffectInfo(
                        type,
                        "Step Shift",
                        6,
                        false,
                        false
                );
            case 5:
                return new EffectInfo(
                        type,
                        "Split",
                        15,
                        true,
                        false
                );
            case 6:
                return new EffectInfo(
                        type,
                        "Falling Split",
                        6,
                        true,
                        true
                );
            case 7:
                return new EffectInfo(
                        type,
                        "Slope",
                        6,
                        false,
                        false
                );
            // The second group starts at 100; ids 8 to 99 have no entry in either switch.
            case 100:
                return new EffectInfo(
                        type,
                        "Slider",
                        6,
                        true,
                        false
                );
            case 101:
                return new EffectInfo(
                        type,
                        "Break Off",
                        6,
                        true,
                        true
                );
            case 102:
                return new EffectInfo(
                        type,
                        "Shatter",
                        7,
                        true,
                        true
                );
        }
        return null;
    }

    /**
     * Keeps the iteration order and size of the input; duplicate ids give separate objects, and
     * unknown ids put null entries into the list.
     */
    public static Collection<EffectInfo> getEffectInfos(Collection<Integer> types) {
        final List<EffectInfo> effects = new ArrayList<>();
        for (int eff : types)
            effects.add(getEffectInfo(eff));
        return effects;
    }

    /**
     * Each call creates a new view bound to the given context, so callers own it; the ids here
     * must stay in step with getEffectInfo.
     */
    public static LockEffect createEffectView(int type, Context context) {
        switch (type) {
            case 0:
                return new ColorFadeEffect(context);
            case 1:
                return new ArcWipeEffect(context);
            case 2:
                return new WipeView(context);
            case 3:
                return new ShiftRenderer(context);
            case 4:
                return new CurlWipeEffect(context);
            case 5:
                return new BarsView(context);
            case 6:
                return new StripeBlindEffect(context);
            case 7:
                return new CurtainView(context);
            case 100:
                return new SliderRenderer(context);
            case 101:
                return new BreakOffPieces(context);
            case 102:
                return new ShatterRenderer(context);

        }
        // Any unlisted id yields no view.
        return null;
    }
}
