// Stand-in for es.voghdev.pdfviewpager's PDFPagerAdapter: the pages of a PDF that RemotePDFViewPager saved in the
// cache folder, rendered with PdfRenderer, or plain pages naming the file and page where the host cannot render.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

public class PDFPagerAdapter extends PagerAdapter {
    private final Context context;
    private final String fileName;
    /** null when the file cannot be opened or the host has no renderer; it is not rebuilt */
    private PdfRenderer renderer;

    public PDFPagerAdapter(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(context.getCacheDir(), fileName),
                    ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (IOException | RuntimeException | LinkageError e) {
            renderer = null;
        }
    }

    @Override
    public int getCount() {
        return renderer != null ? renderer.getPageCount() : 1;
    }

    /** Each page is drawn to a bitmap as wide as the screen. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        if (renderer != null) {
            try {
                PdfRenderer.Page page = renderer.openPage(position);
                float scale = context.getResources().getDisplayMetrics().widthPixels / (float) page.getWidth();
                Bitmap bitmap = Bitmap.createBitmap(Math.round(page.getWidth() * scale), Math.round(page.getHeight() * scale),
                        Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                ImageView image = new ImageView(context);
                image.setImageBitmap(bitmap);
                view = image;
            } catch (RuntimeException | LinkageError e) {
                view = null;
            }
        }
        if (view == null) {
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setText(fileName + " 第" + (position + 1) + "页");
            view = text;
        }
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Releases the renderer and its file. */
    public void close() {
        if (renderer != null) {
            renderer.close();
        }
    }
}
