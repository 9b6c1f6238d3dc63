/*
 * Shows a list of stock entries, each with an image, a spec text built from its attribute string,
 * and editable stock-number and price fields, and writes every edit straight back into the bound
 * StockListBean. Each EditText keeps its current TextWatcher in its view tag, so the next bind of
 * a recycled holder can detach it before attaching a new one. Deleting a row removes it from list
 * and from the parallel list2 at the same index, and adds its stock code to listId. Callers read
 * the edited rows back through getList and the removed codes through getListId. Taps on the image
 * or the spec text go to the registered OnItemClickListener.
 */
package com.selroria.xiaoqigui.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.entity.Data;
import com.selroria.xiaoqigui.entity.RedactShopEntity;

import java.util.ArrayList;
import java.util.List;

public class ChangeSizeAdapter extends RecyclerView.Adapter<ChangeSizeAdapter.ViewHolder> {
    /**
     * Row data, shared by reference with the caller; edits and deletions change this same list.
     */
    private List<RedactShopEntity.StockListBean> list;
    private Activity mContext;
    /**
     * Stock codes of deleted rows, collected only when a deleted row had a non-null code.
     */
    private List<String> listId = new ArrayList<>();
    /**
     * Kept at the same indexes as list; it may be shorter, so deletion removes from it only when
     * the index exists.
     */
    private List<List<Data>> list2;
    private OnItemClickListener onItemClickListener;
    /**
     * Built once in the constructor: centre-cropped images, a placeholder while loading, an error
     * drawable on failure, high priority, and no disk caching of the result.
     */
    RequestOptions options;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ChangeSizeAdapter(List<RedactShopEntity.StockListBean> list, List<List<Data>> list2, Activity context) {
        this.list = list;
        mContext = context;
        this.list2 = list2;
        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_default_h)
                .error(R.drawable.button_picture)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Inflated with attachToRoot false, so the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_new2, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int i) {

        Glide.with(mContext)
                .load(list.get(i).getImg())
                .apply(options)
                .into(holder.ivIcon);
        String attribute = list.get(i).getAttribute();
        if (attribute != null) {
            // strip the enclosing brackets and join the values of the "key:value" pairs
            String substring1 = attribute.substring(1, attribute.length() - 1);
            // For example "{color:red,size:L}" becomes "color:red,size:L", splits into "color:red"
            // and "size:L", and the loop builds "red,L"; each comma-separated part needs a ':' so
            // that arr2[1] exists.
            String[] strings = substring1.split(",");
            String name = "";
            for (int j = 0; j < strings.length; j++) {
                String[] arr2 = strings[j].split(":");
                // A comma goes after every value except the last, so there is no trailing
                // separator.
                if (j < strings.length - 1) {
                    name += arr2[1].substring(0, arr2[1].length()) + ",";
                } else {
                    name += arr2[1].substring(0, arr2[1].length());
                }
            }
            holder.mTvDialog.setText(name);
        } else {
            // A fixed prompt takes the place of the spec text when the entry has no attribute
            // string yet.
            holder.mTvDialog.setText("点击添加\n商品规格");
        }


        holder.ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the tapped view along with the position, so the same listener can tell an
                // image tap from a spec-text tap.
                onItemClickListener.onItemClickListener(holder.ivIcon, holder.getAdapterPosition());
            }
        });
        holder.llDele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code is recorded before the row is removed, because list.get(i) refers to
                // another row afterwards.
                if (list.get(i).getStockCode() != null) {
                    listId.add(list.get(i).getStockCode());
                }
                if (i < list2.size()) {
                    list2.remove(i);
                }
                list.remove(i);
                notifyDataSetChanged();
                notifyItemRemoved(i);
            }
        });
        // The watchers capture this bean, so text typed into the fields always lands on the entry
        // bound here.
        final RedactShopEntity.StockListBean dataBean = list.get(i);
        // drop the watchers left over from a previous bind of this recycled holder
        if (holder.moduleEt.getTag() instanceof TextWatcher) {
            holder.moduleEt.removeTextChangedListener((TextWatcher) holder.moduleEt.getTag());
        }
        if (holder.moduleEt2.getTag() instanceof TextWatcher) {
            holder.moduleEt2.removeTextChangedListener((TextWatcher) holder.moduleEt2.getTag());
        }


        // Only afterTextChanged does any work: it copies the whole field text into the bean's
        // stock number.
        final TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                dataBean.setStockNumber(s.toString());
            }
        };
        final TextWatcher tw2 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The price is stored as the raw field text, with no parsing.
                dataBean.setPrice(s.toString());
            }
        };

        holder.mTvDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClickListener(holder.mTvDialog, holder.getAdapterPosition());
            }
        });
        holder.moduleEt.addTextChangedListener(tw);
        // Kept in the tag so the next bind can find this watcher and remove it.
        holder.moduleEt.setTag(tw);
        holder.moduleEt2.addTextChangedListener(tw2);
        holder.moduleEt2.setTag(tw2);


        // The fields are filled only after the old watchers are gone, so this setText cannot write
        // this row's values into the previous row's bean; the new watcher then writes the same
        // value back into this bean.
        holder.moduleEt.setText(list.get(i).getStockNumber());
        holder.moduleEt2.setText(list.get(i).getPrice());
    }

    public List<RedactShopEntity.StockListBean> getList() {
        return list;
    }

    public List<String> getListId() {
        return listId;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the five row views once, so binding does not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private LinearLayout llDele;
        private EditText moduleEt;
        private EditText moduleEt2;
        private TextView mTvDialog;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_new2_img_item);
            llDele = (LinearLayout) itemView.findViewById(R.id.ll_del);
            moduleEt = (EditText) itemView.findViewById(R.id.moduleEt);
            moduleEt2 = (EditText) itemView.findViewById(R.id.moduleEt2);
            mTvDialog = (TextView) itemView.findViewById(R.id.tv_dialog);
        }
    }
}
