/*
 * Shows a list of category strings as a vertical, divider-separated RecyclerView inside a popup
 * window. The constructor inflates the content and creates the adapter once. After that, the
 * selection and selection-listener setters forward to that adapter and can be called at any time.
 * Dismissal is reported through a separate callback interface, which the setter wraps in the
 * popup's own dismiss listener.
 */
package com.pelvara.connect.ui.template.customview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.pelvara.connect.R;
import com.pelvara.connect.ui.template.adapter.CategoryDropdownAdapter;

import java.util.List;

public class CategoryDropdownMenu extends PopupWindow {

    private Context context;

    private RecyclerView rvCategory;

    private CategoryDropdownAdapter dropdownAdapter;

    private CategoryDismissListener categoryDismissListener;


    /**
     * Builds the content view right away, and the list passed here goes straight to the adapter.
     */
    public CategoryDropdownMenu(@NonNull Context context,List<String> categoryList) {
        super(context);

        this.context = context;

        setupView(categoryList);
    }

    private void setupView(List<String> categoryList){
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // Inflated with a null parent because the popup owns the content, not a view hierarchy, so
        // layout params on the layout's root tag are not applied.
        View view = layoutInflater.inflate(R.layout.popupmenu_recyclerview,null);

        rvCategory = (RecyclerView) view.findViewById(R.id.rvCategory);
        // Tells the RecyclerView that item changes do not alter its own size, so it can skip a
        // full relayout.
        rvCategory.setHasFixedSize(true);
        rvCategory.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));

        rvCategory.addItemDecoration(new DividerItemDecoration(context,DividerItemDecoration.VERTICAL));
        dropdownAdapter = new CategoryDropdownAdapter(context, categoryList);
        rvCategory.setAdapter(dropdownAdapter);

        setContentView(view);
    }

    public void setCategoryDismissListener(CategoryDismissListener categoryDismissListener) {

        // Copied into a final local so the anonymous listener can capture it. A null listener is
        // allowed and makes dismissal silent. Each call replaces the popup's previous dismiss
        // listener.
        final CategoryDismissListener listener = categoryDismissListener;
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (null != listener){
                    listener.onDismissListener();
                }
            }
        });
    }

    /**
     * The constructor always creates the adapter, so this forwarding call never sees a null
     * adapter.
     */
    public void setCategorySelectedIndex(int selectedIndex){
        dropdownAdapter.setSelectedIndex(selectedIndex);
    }

    public void setCategorySelectedListener(CategoryDropdownAdapter.CategorySelectedListener categorySelectedListener) {
        dropdownAdapter.setCategorySelectedListener(categorySelectedListener);
    }

    /**
     * Called with no arguments from the popup's dismiss listener.
     */
    public interface CategoryDismissListener{
        void onDismissListener();
    }
}
