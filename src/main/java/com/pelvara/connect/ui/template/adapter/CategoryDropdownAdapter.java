/*
 * Shows a list of category strings as rows of text and draws at most one row as selected. The
 * selected row is kept as an index, and binding compares each row's position with it to pick the
 * text color and font. A tap only reports the row's position to the listener. The highlight moves
 * only when the owner calls setSelectedIndex, which rebinds every row.
 */
package com.pelvara.connect.ui.template.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvara.connect.R;

import java.util.List;

public class CategoryDropdownAdapter extends RecyclerView.Adapter<CategoryDropdownAdapter.CategoryViewHolder>{

    private CategorySelectedListener categorySelectedListener;

    private List<String> categories;

    private Context context;

    /**
     * The value -1 matches no position, so every row uses the unselected style until
     * setSelectedIndex is called.
     */
    private int selectedIndex = -1;

    public CategoryDropdownAdapter(Context context, List<String> categories) {
        this.context = context;
        this.categories = categories;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.title_dropdown_item, viewGroup, false);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder viewHolder, int position) {
        viewHolder.titleText.setText(categories.get(position));
        Typeface typeface;
        // Both branches set the color and the font because holders are reused. Without this, a row
        // that was once selected would keep the blue medium style.
        if(position == selectedIndex){
            viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.colorLightBlue));
            typeface = ResourcesCompat.getFont(context, R.font.roboto_medium);
        }
        else {
            viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.colorDeepGray));
            typeface = ResourcesCompat.getFont(context, R.font.roboto);
        }
        viewHolder.titleText.setTypeface(typeface);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(categorySelectedListener != null){
                    // The position is captured at bind time and is captured again on every rebind,
                    // including the one that setSelectedIndex triggers.
                    categorySelectedListener.onCategorySelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void setCategorySelectedListener(CategorySelectedListener categorySelectedListener) {
        this.categorySelectedListener = categorySelectedListener;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // A full refresh redraws both the row that lost the selection and the row that gained it.
        notifyDataSetChanged();
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_item);
        }
    }

    public interface CategorySelectedListener{
        void onCategorySelected(int position);
    }
}
