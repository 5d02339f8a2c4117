/*
 * Backs a grid with a list of image paths: each cell is a square, center-cropped ImageView, reused
 * when the grid hands one back, and its bitmap is decoded with a power-of-two sample size chosen
 * from the file's bounds so it stays at least one cell wide and tall.
 */
package mywork;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Square grid cells of columnWidth, each showing its file decoded at a reduced size.
 */
public class ImageGridAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<String> paths;
    /**
     * Serves as both the width and height of every cell and as the smallest size the sampled
     * decode may shrink to.
     */
    private final int columnWidth;

    public ImageGridAdapter(Activity activity, ArrayList<String> paths, int columnWidth) {
        this.activity = activity;
        this.paths = paths;
        this.columnWidth = columnWidth;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
        imageView.setLayoutParams(new GridView.LayoutParams(columnWidth, columnWidth));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // halve the decoded size while it stays at least a cell wide
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths.get(position), options);
        int sampleSize = 1;
        // Example: a 4000x3000 photo with columnWidth 300 stops at 8, since at 16 the height
        // 3000/16 = 187 would fall under 300; it is then decoded at 500x375.
        while (options.outWidth / (sampleSize * 2) >= columnWidth && options.outHeight / (sampleSize * 2) >= columnWidth) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // With inJustDecodeBounds back to false this call returns the bitmap, shrunk by
        // inSampleSize in each dimension.
        imageView.setImageBitmap(BitmapFactory.decodeFile(paths.get(position), options));
        return imageView;
    }
}
