/*
 * Pager adapter that inflates one page per vehicle and fills in the car image, the vehicle's
 * cleaned name and a rate line. The context used for inflation and resources is injected in the
 * constructor, before the list is stored. Each page's LinearLayout is itself the key object, so
 * isViewFromObject compares identity and destroyItem removes that same view.
 */
package com.beltavel.carmaridepool.util.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beltavel.carmaridepool.R;
import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.model.CCSVehicle;
import com.beltavel.carmaridepool.model.CCSVehicleList;

import javax.inject.Inject;

public class CCSCarSliderAdapter extends PagerAdapter {
    @Inject
    Context context;

    private CCSVehicleList ccsVehicleList;

    public CCSCarSliderAdapter(CCSVehicleList ccsVehicleList) {
        IOCProvider.getInstance().inject(this);

        this.ccsVehicleList = ccsVehicleList;
    }

    @Override
    public int getCount() {
        return ccsVehicleList.getCcsVehicleList().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // position indexes straight into the vehicle list, and the pager keeps it below getCount.
        CCSVehicle ccsVehicle = ccsVehicleList.getCcsVehicleList().get(position);

        // Inflated without a parent, then attached to the container below and returned as the page
        // key.
        LinearLayout carPage = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ccs_car_slider_page, null);

        /* Load car image */
        ImageView carImage = (ImageView) carPage.findViewById(R.id.ccs_car_slider_car_photo);
        carImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ccs_car));

        /* Set car name */
        SingleLineTextView carName = (SingleLineTextView) carPage.findViewById(R.id.ccs_car_slider_car_name);
        carName.setText(ccsVehicle.getNameClean());

        /* Set car rate */
        SingleLineTextView carRate = (SingleLineTextView) carPage.findViewById(R.id.ccs_car_slider_rate);
        carRate.setText("$9.00 per hour / $82 per day");

        container.addView(carPage);
        return carPage;
    }
}
