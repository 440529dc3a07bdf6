/*
 * Supplies the runtime wiring for BusFragment: it injects preferences and a controller before the
 * base onCreate runs, inflates the bus layout when the base class returns no view, then binds view
 * fields and attaches click and touch handlers once the view exists. The view binding is deferred:
 * init_ registers this fragment with a notifier that is active only during onCreate, and
 * onViewCreated later fires that notifier, which calls onViewChanged. That method ends by calling
 * afterViews, so base-class view logic always sees bound fields. A nested builder creates the
 * fragment with arguments attached.
 */
package com.dratatix.heb.zhidabustravel.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.controller.FinderController_;
import com.dratatix.heb.zhidabustravel.util.Prefs_;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BusFragment_
    extends BusFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds listeners registered during onCreate so they can be fired later, from onViewCreated,
     * when views actually exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view used for all lookups; it is null before onCreateView and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so the registration inside init_ lands
        // here; the previous notifier is restored afterwards so outer registrations are not
        // redirected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null rather than throwing when no view exists yet; the cast is unchecked, so a
        // wrong expected type fails only where the result is used.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to fragment_bus when the base class supplies no view; attachToRoot is false
        // because the fragment manager adds the view to the container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_bus, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view reference so the fragment does not keep a destroyed hierarchy
        // alive; they are bound again on the next onViewCreated.
        contentView_ = null;
        titleName = null;
        rightBtn = null;
        dataTv = null;
        start = null;
        end = null;
        versionUpdate = null;
        doSearch = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Prefs and the controller are assigned before afterInject so that hook can use both.
        prefs = new Prefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        fc = FinderController_.getInstance_(getActivity());
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged for this fragment, since it registered itself in init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BusFragment_.FragmentBuilder_ builder() {
        return new BusFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups return null when an id is absent from the layout, which is why every listener
        // below is attached only after a null check.
        titleName = ((TextView) hasViews.internalFindViewById(R.id.titleName));
        rightBtn = ((TextView) hasViews.internalFindViewById(R.id.rightBtn));
        dataTv = ((TextView) hasViews.internalFindViewById(R.id.dataTv));
        start = ((EditText) hasViews.internalFindViewById(R.id.start));
        end = ((EditText) hasViews.internalFindViewById(R.id.end));
        versionUpdate = ((TextView) hasViews.internalFindViewById(R.id.versionUpdate));
        doSearch = ((Button) hasViews.internalFindViewById(R.id.doSearch));
        // Collects only the text views that exist, in order changeText then locationText, so the
        // list holds zero to two entries.
        ArrayList<TextView> list_btnTextviews = new ArrayList<TextView>();
        TextView view_changeText = ((TextView) hasViews.internalFindViewById(R.id.changeText));
        TextView view_locationText = ((TextView) hasViews.internalFindViewById(R.id.locationText));
        View view_dhBtn = hasViews.internalFindViewById(R.id.dhBtn);
        View view_changeLayout = hasViews.internalFindViewById(R.id.changeLayout);
        View view_locationLayout = hasViews.internalFindViewById(R.id.locationLayout);
        View view_dataLayout = hasViews.internalFindViewById(R.id.dataLayout);
        View view_totalLayout = hasViews.internalFindViewById(R.id.totalLayout);
        if (view_changeText!= null) {
            list_btnTextviews.add(view_changeText);
        }
        if (view_locationText!= null) {
            list_btnTextviews.add(view_locationText);
        }
        if (view_dhBtn!= null) {
            view_dhBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    dhBtn();
                }

            }
            );
        }
        if (rightBtn!= null) {
            rightBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rightBtn();
                }

            }
            );
        }
        if (start!= null) {
            start.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BusFragment_.this.start();
                }

            }
            );
        }
        if (end!= null) {
            end.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BusFragment_.this.end();
                }

            }
            );
        }
        if (doSearch!= null) {
            doSearch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BusFragment_.this.doSearch();
                }

            }
            );
        }
        if (view_changeLayout!= null) {
            view_changeLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    changeLayout();
                }

            }
            );
        }
        if (view_locationLayout!= null) {
            view_locationLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    locationLayout();
                }

            }
            );
        }
        if (view_dataLayout!= null) {
            view_dataLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    dataLayout();
                }

            }
            );
        }
        if (view_totalLayout!= null) {
            view_totalLayout.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    totalLayout(view);
                    // Returning true consumes every touch event on totalLayout, so no further
                    // touch or click handling reaches that view.
                    return true;
                }

            }
            );
        }
        // Assigned before afterViews so that hook sees the complete list.
        btnTextviews = list_btnTextviews;
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BusFragment_.FragmentBuilder_, BusFragment>
    {


        @Override
        public BusFragment build() {
            BusFragment_ fragment_ = new BusFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
