/*
 * Shows a frameless, undimmed menu dialog whose items are animated in by a MenuAnimator after a
 * delay. onCreateView inflates the layout, binds the two wrappers, builds the animator and then
 * posts ShowMenuRunnable. Item taps come back through onClick, which reports the tapped index and
 * posts DismissRunnable after the same delay. setViews must be called before any dismissal,
 * because dismissing also animates the arrow view using the stored context.
 */
package com.garreria.kerkrteacher.weight.contextmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garreria.kerkrteacher.R;
import com.garreria.kerkrteacher.weight.contextmenu.interfaces.ContextMenuListener;
import com.garreria.kerkrteacher.weight.contextmenu.interfaces.MenuClickListener;

public class ContextMenuDialogFragment extends DialogFragment implements MenuClickListener {

    public static final String TAG = ContextMenuDialogFragment.class.getSimpleName();

    /**
     * Package-private so ShowMenuRunnable can call showMenu; it stays null until onCreateView has
     * run setupMenu.
     */
    MenuAnimator menuAnimator;

    private LinearLayout buttonsWrapper;
    private LinearLayout textWrapper;
    private TextView arrowView;
    private Context context;

    private MenuParams menuParams;

    private ContextMenuListener itemClickListener;


    public void setViews(final Context context, final TextView arrowView) {
        this.context = context;
        this.arrowView = arrowView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_FRAME, R.style.MenuFragmentStyle);
        // Created with defaults on each onCreate and read later for window flags, delays, duration
        // and menu items.
        menuParams = new MenuParams();
    }

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_work_menu, container, false);
        v.setFitsSystemWindows(menuParams.isFitsSystemWindow());
        ((ViewGroup) v).setClipToPadding(menuParams.isClipToPadding());

        bindViews(v);
        // Clearing the dim flag leaves the screen behind the menu undarkened.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setupMenu();

        /**
         * Delay for showing menu items
         */
        new Handler().postDelayed(new ShowMenuRunnable(this), menuParams.getAnimationDelay());

        // Only when the menu is closable from outside does a tap on the root background dismiss it
        // and reverse the arrow.
        if (menuParams.isClosableOutside()) {
            v.findViewById(R.id.root).setOnClickListener(new BackgroundClickListener(this));
        }
        return v;
    }

    private void bindViews(View menuView) {
        buttonsWrapper = (LinearLayout) menuView.findViewById(R.id.wrapper_buttons);
        textWrapper = (LinearLayout) menuView.findViewById(R.id.wrapper_text);
    }

    private void setupMenu() {
        menuAnimator = new MenuAnimator(getActivity(), buttonsWrapper, textWrapper,
                menuParams.getMenuItems());
        menuAnimator.setClickListener(this);

        menuAnimator.setAnimationDuration(menuParams.getAnimationDuration());
    }

    // Dismisses the menu after the animation delay
    private void scheduleDismiss() {
        new Handler().postDelayed(new DismissRunnable(this), menuParams.getAnimationDelay());
    }

    final void animateArrow() {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.rotate_resver);
        // The animation is loaded fresh each time, so this inverts the resource's own fill-after
        // setting rather than toggling it between calls.
        anim.setFillAfter(!anim.getFillAfter());
        arrowView.startAnimation(anim);
    }

    public void setOnItemClickListener(ContextMenuListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public void onClick(View clickedView) {
        // The index is the view's position among its parent's children; for example, the third
        // button in its wrapper gives 2.
        if (itemClickListener != null)
            itemClickListener.onMenuItemClick(clickedView, ((ViewGroup) clickedView.getParent()).indexOfChild(clickedView));
        // Dismissal is scheduled whether or not a listener is set.
        scheduleDismiss();
    }
}
