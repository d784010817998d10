package dk.melvefen.tv

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.card.MaterialCardView

// Multiview-kort er kvadratiske: højden måles med samme spec som bredden.
class SquareCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MaterialCardView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passing the width spec as height makes height follow width. For example, an exact 300 px
        // width gives 300 px height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
