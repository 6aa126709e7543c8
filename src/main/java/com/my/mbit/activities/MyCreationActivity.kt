package com.my.mbit.activities

import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.mbit.MyApplication
import com.my.mbit.R
import com.my.mbit.adapters.MyCreationAdapter
import com.priverex.story.maker.pro.utils.ImmersiveAppCompatActivity
import java.io.File

/**
 * Lists the videos saved in MyApplication.mainPath, newest name first.
 */
class MyCreationActivity : ImmersiveAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_creation)
        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }

        val videos = File(MyApplication.mainPath).listFiles().orEmpty().map { it.absolutePath }.sortedDescending()
        val rvMyCreation = findViewById<RecyclerView>(R.id.rvMyCreation)
        rvMyCreation.layoutManager = GridLayoutManager(this, 2)
        rvMyCreation.adapter = MyCreationAdapter(this, ArrayList(videos))
    }
}
