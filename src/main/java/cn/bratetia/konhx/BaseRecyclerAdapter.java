/*
 * Generic RecyclerView adapter: a subclass gives one item layout and fills each row in convert.
 * This class owns the list, inflates the rows and turns row clicks into OnItemClickListener calls
 * with the row's current position. setNewData swaps the whole list and redraws every row.
 */
package cn.bratetia.konhx;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter base: one item layout, the data list and an item click listener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int layoutResId;
    /**
     * Never null, because setNewData turns null into an empty list, so getItemCount and
     * onBindViewHolder need no null check. The list is held, not copied, so edits made through
     * getData show only after a notify call.
     */
    private List<T> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerAdapter adapter, View view, int position);
    }

    protected BaseRecyclerAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    /** Fills the item view of position with item. */
    protected abstract void convert(View itemView, T item, int position);

    public List<T> getData() {
        return data;
    }

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        // Empty anonymous subclass, because RecyclerView.ViewHolder is abstract and the rows need
        // no extra fields.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(v -> {
            // The position is read at click time, not bind time, so it stays right after inserts
            // or removals. NO_POSITION means the row is leaving or its data changed before layout,
            // and such clicks are dropped.
            if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(this, v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        convert(holder.itemView, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
