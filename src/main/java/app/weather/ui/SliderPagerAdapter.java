/*
 * Pager adapter that shows one page per drawable resource id, each an inflated slider_page whose
 * image is set to that id. The inflated page itself is the key the pager tracks, so
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package app.weather.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.rallaren.weather_v.R;

public class SliderPagerAdapter extends PagerAdapter {

	public int[] resIds;
	public LayoutInflater inflater;

	public SliderPagerAdapter(int[] arrImg, Context ctx){
		this.resIds = arrImg;
		inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return resIds.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = inflater.inflate(R.layout.slider_page, container, false);
		ImageView image = page.findViewById(R.id.slider_iv);
		image.setImageResource(resIds[position]);
		container.addView(page);
		return page;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The cast requires slider_page's root to be a RelativeLayout; otherwise it throws
		// ClassCastException.
		return view == ((RelativeLayout) object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((RelativeLayout) object);
	}
}
