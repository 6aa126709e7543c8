/*
 * Lists categories in a horizontal row and themes in a two-column grid, with a banner ad at the
 * bottom. When the category list arrives, the first category's name, image path and count are
 * saved to shared preferences, and then the themes are loaded. setCategoryWiseThemes builds its
 * adapter from those saved values, so they must be written before it runs. Tapping a category
 * reloads the themes from the same stored values.
 */
package com.my.mbit.activities

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.priverex.story.maker.pro.network.ApiCall
import com.priverex.story.maker.pro.utils.ImmersiveAppCompatActivity
import com.my.mbit.R
import com.my.mbit.adapters.CategoryAdapter
import com.my.mbit.adapters.ThemesAdapter
import com.my.mbit.network.MyPreference
import com.my.mbit.network.pojo.AllCategory
import com.my.mbit.network.pojo.AllThemes
import net.idik.lib.cipher.so.CipherClient

class CategoryThemeSelectActivity : ImmersiveAppCompatActivity() {

    /**
     * Appended on every non-null emission and never cleared, so a repeated emission adds its
     * entries again.
     */
    val arrCat = ArrayList<AllCategory>()
    private val rvCategory by lazy { findViewById<RecyclerView>(R.id.rvCategory) }
    private val rvCategoryEffects by lazy { findViewById<RecyclerView>(R.id.rvCategoryEffects) }
    private val lottieLoading by lazy { findViewById<View>(R.id.lottieLoading) }
    private val adView by lazy { findViewById<AdView>(R.id.adView) }
    private val back by lazy { findViewById<ImageView>(R.id.back) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_theme_select)
        initToolbar()
        // Null emissions are skipped, so the category row stays empty until a non-null list
        // arrives.
        ApiCall.instance.getAllCategory().observe(this, Observer {
            if (it != null) {
                arrCat.addAll(it)
                rvCategory.layoutManager = LinearLayoutManager(this@CategoryThemeSelectActivity, RecyclerView.HORIZONTAL, false)
                val adapter = CategoryAdapter(this@CategoryThemeSelectActivity, it)
                rvCategory.adapter = adapter
                adapter.onMyClick = object : CategoryAdapter.OnMyClick {
                    override fun onClick(allCategory: AllCategory) {
                        setCategoryWiseThemes()
                    }

                }
                // Element 0 is read directly, so the list must be non-empty here; these three keys
                // are what setCategoryWiseThemes reads back.
                MyPreference.writeSharedPreferences("KEY_SELECTED_CATEGORY", it[0].name)
                MyPreference.writeSharedPreferences("KEY_SELECTED_CATEGORY_IMG", it[0].imgPath)
                MyPreference.writeSharedPreferences("KEY_SELECTED_CATEGORY_COUNT", it[0].count)
                setCategoryWiseThemes()
            }

        })
        // Set once here, outside the observer, so the grid already has its layout manager when a
        // themes adapter is attached.
        rvCategoryEffects.layoutManager = GridLayoutManager(this, 2)

        val adRequest = AdRequest.Builder().addTestDevice("54FC6340344D18E421493F9289CB23C8").build()
        adView.loadAd(adRequest)
    }

    /**
     * Shows the loading view and hides the grid until the themes list arrives; INVISIBLE keeps the
     * grid's space in the layout during loading.
     */
    fun setCategoryWiseThemes() {
        lottieLoading.visibility = View.VISIBLE
        rvCategoryEffects.visibility = View.INVISIBLE
        ApiCall.instance.getAllThemes().observe(this, Observer {
            if (it != null) {
                lottieLoading.visibility = View.GONE
                rvCategoryEffects.visibility = View.VISIBLE

                // The image URL is CipherClient.getDomain() followed by the stored image path; the
                // stored count string must parse as an Int, or toInt throws NumberFormatException.
                val adapter = ThemesAdapter(this@CategoryThemeSelectActivity, it.toMutableList(),
                    CipherClient.getDomain() + MyPreference.getAppPrefString("KEY_SELECTED_CATEGORY_IMG"), MyPreference.getAppPrefString("KEY_SELECTED_CATEGORY_COUNT").toInt())
                rvCategoryEffects.adapter = adapter
                adapter.onMyClick = object : ThemesAdapter.OnMyClick{
                    override fun onClick(theme: AllThemes?) {
                    }

                }
            }
        })
    }

    /**
     * The back icon goes through onBackPressed, so it behaves like the system back button.
     */
    private fun initToolbar() {
        back.setOnClickListener { onBackPressed() }
    }
}
