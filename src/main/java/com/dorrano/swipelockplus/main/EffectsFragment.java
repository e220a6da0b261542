/*
 * Lists effects in a RecyclerView: a category header, then one EffectItem for each id in a fixed
 * list. Each item carries its enabled-edge label, a premium lock while the session is expired, and
 * whether it is enabled for this fragment's edge. The list is cleared and rebuilt on each
 * onResume, setEdge, disableAnimations and unlock. It also rebuilds when the unlock LiveData
 * reports true. That observer is added in onViewCreated and removed in onDetach. Item events go
 * through EffectsAdapterListener to the host's OnEffectsListener.
 */
package com.dorrano.swipelockplus.main;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrano.swipelockplus.AppSession;
import com.dorrano.swipelockplus.AppUtils;
import com.dorrano.swipelockplus.EffectFactory;
import com.dorrano.swipelockplus.EffectInfo;
import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.ui.effects.CategoryItem;
import com.dorrano.swipelockplus.ui.effects.EffectAdapter;
import com.dorrano.swipelockplus.ui.effects.EffectItem;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link EffectsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class EffectsFragment extends Fragment {

    private EffectAdapter adapter;
    private int edge;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    OnEffectsListener listener;
    /**
     * Starts true in the constructor; once disableAnimations clears it, screenshot-based effects
     * are always listed as not selected.
     */
    private boolean animationsEnabled;
    private final Observer<Boolean> unlockObserver = value -> onUnlockChanged((boolean) value);

    public EffectsFragment() {
        // Required empty public constructor
        animationsEnabled = true;
    }

    /**
     * The edge is stored in the arguments and read back in onCreate().
     */
    public static EffectsFragment newInstance(int edge) {
        EffectsFragment fragment = new EffectsFragment();
        Bundle args = new Bundle(1);
        args.putInt("edge", edge);
        fragment.setArguments(args);
        return fragment;
    }

    private void onUnlockChanged(boolean unlocked) {
        // Only a change to unlocked triggers a rebuild; a false value leaves the list as it is.
        if (unlocked) {
            refreshEffects();
        }
    }

    private void setupRecycler() {
        adapter = new EffectAdapter();
        recyclerView.setAdapter(adapter);
        populateEffects();
    }

    private void populateEffects() {
        // The header is added first, so the item count read below already includes it.
        adapter.addItem(new CategoryItem(getResources().getString(R.string.effects_list_screen_off_effects_title), getResources().getString(R.string.effects_list_screen_off_effects_summary)));

        // The order of this list sets the display order and the index used for the selection
        // position.
        List<Integer> allowed = Arrays.asList(0, 1, 7, 2, 3, 4, 100, 101, 5, 6, 102);

        int activeEffect = AppSession.getInstance().getEffect();
        int selectionIndex = allowed.indexOf(activeEffect);

        Collection<EffectInfo> effects = EffectFactory.getEffectInfos(allowed);
        // The selection position is the header count plus the index of the active effect: with one
        // header and active effect 7 at index 2, the position is 3. This matches only if
        // getEffectInfos returns effects in the order of allowed. An id not in the list gives
        // indexOf -1, so the position becomes 0, the header row.
        EffectItem.Selection selection = new EffectItem.Selection(adapter.getItemCount() + selectionIndex);
        boolean expired = AppSession.getInstance().isExpired();

        for (EffectInfo effect : effects) {
            String edges = "";
            // Edge flags: 1 bottom, 2 right, 4 left, 8 top
            int flag = AppUtils.filterEffectFlags(getContext(), effect);
            // Only the masks 6, 7, 14 and 15 get a label, and all of them include left and right:
            // 7 is 1 + 2 + 4, meaning bottom, right and left. Any other mask leaves the label
            // empty.
            switch (flag) {
                case 6:
                    edges = getResources().getString(R.string.left_right_edges);
                    break;
                case 7:
                    edges = getResources().getString(R.string.left_right_bottom_edges);
                    break;
                case 14:
                    edges = getResources().getString(R.string.left_right_top_edges);
                    break;
                case 15:
                    edges = getResources().getString(R.string.left_right_top_bottom_edges);
                    break;
            }
            boolean selected = AppUtils.isEffectEnabled(getContext(), effect, edge);
            if (effect.usesScreenshot) {
                selected &= animationsEnabled;
            }

            // An item is locked only when the session is expired and the effect is premium.
            adapter.addItem(new EffectItem(effect.id, effect.title, edges, expired && effect.premium, selected, effectChangeListener, selection));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // observeForever observers are not tied to a lifecycle, so the observer has to be removed
        // by hand or it would keep calling into a detached fragment.
        AppSession.getInstance().getUnlockLive().removeObserver(unlockObserver);

        listener =  null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume() rebuilds the whole list each time it runs.
        refreshEffects();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Without arguments the edge keeps its default of 0.
            edge = args.getInt("edge");
        }
    }

    /**
     * Sets edge settings to display
     */
    public void setEdge(int edge) {
        this.edge = edge;
        // setEdge, disableAnimations and refreshEffects all use the adapter, so they may only be
        // called after onViewCreated has created it.
        refreshEffects();
    }

    /**
     * Disables animated effects for this fragment
     */
    public void disableAnimations() {
        animationsEnabled = false;
        refreshEffects();
    }

    /**
     * Refreshes list item with effects
     */
    public void refreshEffects() {
        adapter.clearItems();
        populateEffects();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_app_effects, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.my_recycler_view);
        // Fixed size tells RecyclerView that item changes do not resize the view itself, so it can
        // skip a full layout pass.
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        setupRecycler();
        // The observer is registered after the list is first filled; a later true value rebuilds
        // it.
        AppSession.getInstance().getUnlockLive().observeForever(unlockObserver);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnEffectsListener) {
            // The host activity must implement OnEffectsListener; any other host fails at attach
            // time.
            listener = (OnEffectsListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnEffectsListener");
        }
    }

    private final EffectItem.EffectListener effectChangeListener = new EffectsAdapterListener(this);

    /**
     * An interface to communicate with host Activity.
     */
    public interface OnEffectsListener {
        void onLockedEffectClicked(int effectId);

        void onEffectApplied(int effectId);

        void onEffectDemoRequested(int effectId);
    }
}
