/*
 * Applies background theme 1 when its swatch is clicked. The five swatches and index 1 go to
 * updateBgBorders first, and then changeBackground follows with the same index. This is the
 * reverse of the order the theme 0 listener uses.
 */
package com.bj.soft.hreader.reader;

import android.view.View;

import com.bj.soft.hreader.widget.HReaderCircleImageView;

final class ThemeSwatchClick1 implements View.OnClickListener {

    ThemeSwatchClick1( HReaderBookActivity activity ,
    HReaderCircleImageView swatch0 ,
    HReaderCircleImageView swatch1 ,
    HReaderCircleImageView swatch2 ,
    HReaderCircleImageView swatch3 ,
    HReaderCircleImageView swatch4 ){

        this.activity = activity ;
        this.swatch0 = swatch0 ;
        this.swatch1 = swatch1 ;
        this.swatch2 = swatch2 ;
        this.swatch3 = swatch3 ;
        this.swatch4 = swatch4 ;
    }

    private HReaderBookActivity activity ;

    private HReaderCircleImageView swatch0 ;
    private HReaderCircleImageView swatch1 ;
    private HReaderCircleImageView swatch2 ;
    private HReaderCircleImageView swatch3 ;
    private HReaderCircleImageView swatch4 ;


    public final void onClick(View view) {


        this.activity.updateBgBorders(swatch0 , swatch1 , swatch2 , swatch3 , swatch4, 1);

        // This index is hard-coded separately from the one given to updateBgBorders above, so any
        // change must be made in both places.
        HReaderBookActivity.changeBackground(activity, 1);

    }

}
