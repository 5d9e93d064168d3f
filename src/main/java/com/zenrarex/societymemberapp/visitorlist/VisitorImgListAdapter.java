/*
 * Binds each PhotoPojo in a caller-supplied list to a row. The row shows the image, loaded by
 * Glide from its file path, and the file size in KB, and tapping the image opens
 * ZoomImageActivityNormal. The adapter keeps the caller's list by reference, so the caller changes
 * that list and then notifies the adapter.
 */
package com.zenrarex.societymemberapp.visitorlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenrarex.societymemberapp.R;
import com.zenrarex.societymemberapp.zoom_image.ZoomImageActivityNormal;

import java.util.List;

public class VisitorImgListAdapter extends RecyclerView.Adapter<VisitorImgListAdapter.MyViewHolder> {

    private Context context;
    /**
     * The same list object the caller passed in; getItemCount reads its current size.
     */
    private List<PhotoPojo> docImgList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ImgDoc,imgStatus;
        public TextView tvImgCount,txtImageSize;

        public MyViewHolder(View view) {
            super(view);
            ImgDoc = view.findViewById(R.id.imgListEdit);
            tvImgCount = view.findViewById(R.id.tv_img_count);
            txtImageSize=view.findViewById(R.id.txtImageSize);
        }
    }

    public VisitorImgListAdapter(Activity context, List<PhotoPojo> docImgList) {
        this.context = context;
        this.docImgList = docImgList;
    }

    @Override
    public VisitorImgListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.visitor_img_list_row, parent, false);

        return new VisitorImgListAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VisitorImgListAdapter.MyViewHolder holder, final int position) {
        final PhotoPojo photo = docImgList.get(position);

        final String originalFileName = photo.getVisitorFilePath();

        // Glide shows the noimage drawable while loading and when loading fails, for example for a
        // null or unreachable path. SOURCE caches the original downloaded data on disk.
        Glide.with(context).load(originalFileName).dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.noimage).error(R.drawable.noimage)
                .into(holder.ImgDoc);

        holder.ImgDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path is handed over through a static field, not through Intent extras, so it
                // has to be set before the activity starts.
                ZoomImageActivityNormal.ImagePath1 = photo.getVisitorFilePath();
                Intent intent = new Intent(context, ZoomImageActivityNormal.class);
                context.startActivity(intent);
            }
        });

        // The size value is shown as given with ' KB' appended; no conversion is done here.
        holder.txtImageSize.setText(photo.getVisitorFileSize()+" KB");
    }

    @Override
    public int getItemCount() {
        return docImgList.size();
    }
}
