/*
 * Holds an action row whose whole root view works as one button; ButterKnife binds the root view
 * and the constructor wires it to the listener passed in.
 */
package mobi.zenvatia.huenotification.screen_main;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import mobi.zenvatia.huenotification.R;

public class AddMoreViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.root)
    View mRootView;

    public AddMoreViewHolder(View itemView, View.OnClickListener addMoreListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // With a null listener the row stays unclickable.
        if (addMoreListener != null) {
            mRootView.setOnClickListener(addMoreListener);
        }
    }
}
