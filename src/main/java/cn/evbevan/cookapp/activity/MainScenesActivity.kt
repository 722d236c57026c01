/*
 * Shows downloadable scenes in a three-column grid and applies the skin of a scene once it has
 * been downloaded. initViewModel starts the scene list request through the repository:
 * trackingResult fills the adapter, and integerResult carries the row position of a failed
 * download. loadSkin reads manifest.json from a row's cache directory and parses it into a
 * SkinBean. It then switches to the main thread and either resets that row or clears its download
 * flag and applies the skin. While the screen lives, ResourceUnpacker.activity points to it.
 */
package cn.evbevan.cookapp.activity

import app.listeners.MultiListener
import app.binding.RecyclerToolbarBinding
import app.ui.ToolbarUtils
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.SkinBean
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.fondesa.recyclerviewdivider.dividerBuilder
import app.common.DownloadListener
import cn.evbevan.cookapp.bean.ScenesBean
import app.common.ResourceUnpacker
import app.callback.SceneDownloadProgressUpdater
import app.callback.ApplySceneSkin
import app.viewmodel.CookViewModel
import app.viewmodel.TaggedObserver
import androidx.core.content.ContextCompat
import k9.ThrottledClickAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import callback.BaseActivity
import app.util.ToastUtils
import app.adapter.MultiTypeAdapter as ScenesAdapter
import java.io.File
import java.io.FileInputStream
import java.io.IOException

@Route(path = "/main/scenes")
class MainScenesActivity : BaseActivity<RecyclerToolbarBinding>(), ThrottledClickAction, DownloadListener {

    /**
     * Becomes true only at the end of initView; onThemeChanged does nothing until then, so theme
     * changes that arrive before the views are set up are ignored.
     */
    var scenesLoaded: Boolean = false

    var position: Int = 0

    lateinit var mViewModel: CookViewModel
    lateinit var mAdapter: ScenesAdapter

    override fun createBinding(view: View): RecyclerToolbarBinding {
        return RecyclerToolbarBinding.bind(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main_scenes
    }

    override fun initView() {
        ToolbarUtils.initToolbar(this, binding.activityToolbarMain)
        setBackHomeAndHideBack(binding.activityToolbarMain, true)

        // A static reference to this screen, set back to null in onDestroy.
        ResourceUnpacker.activity = this
        binding.activityScenesList.layoutManager = GridLayoutManager(this, 3)
        val recyclerView = binding.activityScenesList
        val dividerBuilder = this.dividerBuilder()
        // The divider is transparent and serves only as spacing. Worked example: at density 2.0
        // the size is 9 × 2 + 0.5 = 18.5, truncated to 18 px, so the 0.5 rounds to the nearest
        // pixel.
        dividerBuilder.color(ResourcesCompat.getColor(resources, R.color.transparent, null))
        // 9dp converted to pixels
        dividerBuilder.size((resources.displayMetrics.density * 9.0f + 0.5f).toInt())
        recyclerView.addItemDecoration(dividerBuilder.build())

        mAdapter = ScenesAdapter(10)
        mAdapter.setOnItemClickListener(MultiListener(this, 3))
        binding.activityScenesList.adapter = mAdapter

        scenesLoaded = true
    }

    override fun isImmersive(): Boolean {
        return false
    }

    override fun setupNavigationIcon(): Boolean {
        binding.activityToolbarMain.navigationIcon =
            ContextCompat.getDrawable(this, R.drawable.shape_lay_back)
        return true
    }

    override fun initViewModel() {
        mViewModel = ViewModelProvider(this)[CookViewModel::class.java]
        // Each emission replaces the adapter's whole list.
        mViewModel.trackingResult.observe(this) { mAdapter.setList(it) }
        mViewModel.integerResult.observe(this) { resetDownloadState(it) }
        mViewModel.getRepository().api.loadScenes().subscribe(TaggedObserver(mViewModel, 6, 0))
    }

    /**
     * getItemOrNull gives null for a position outside the list, which skips the flag update, but
     * the toast and notifyItemChanged still run.
     */
    fun resetDownloadState(position: Int) {
        ToastUtils.show(getString(R.string.oss_error_file_read_failure))
        (mAdapter.getItemOrNull(position) as ScenesBean?)?.showDownLoad = false
        mAdapter.notifyItemChanged(position)
    }

    /** Shows the download progress in the row at position. */
    override fun updateDownloadProgress(position: Int, progress: Int) {
        SceneDownloadProgressUpdater(this, position, progress).update()
    }

    /**
     * Reading and parsing run on the caller's dispatcher, and all adapter work happens inside
     * withContext(Dispatchers.Main). A null cacheDir returns at once with no UI change, so the row
     * keeps its download state.
     */
    suspend fun loadSkin(cacheDir: File?, position: Int, row: String?) {
        if (cacheDir == null) {
            return
        }
        val manifestFile = File(cacheDir, "manifest.json")
        var fis: FileInputStream? = null
        try {
            fis = FileInputStream(manifestFile)
        } catch (e: IOException) {
            // a missing manifest leaves the skin empty
        }
        val skinBean: SkinBean? = try {
            // If the stream could not be opened, fis is null and !! throws here. The catch below
            // handles that like a parse error, giving null and leading to resetDownloadState.
            com.google.gson.Gson().fromJson(fis!!.reader(), SkinBean::class.java)
        } catch (e: Exception) {
            null
        } finally {
            // The close runs in finally, so the stream is released whether parsing succeeded or
            // failed.
            try {
                fis?.close() // 确保文件流在使用完后关闭
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        withContext(Dispatchers.Main) {
            // 切换到主线程更新UI
            if (skinBean == null) {
                resetDownloadState(position)
            } else {
                (mAdapter.getItemOrNull(position) as ScenesBean?)?.showDownLoad = false
                mAdapter.notifyItemChanged(position)
                // row must be non-null whenever the manifest parses, because !! throws otherwise.
                ApplySceneSkin(this@MainScenesActivity, position, skinBean, row!!).run()
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onThemeChanged() {
        if (!scenesLoaded) {
            return
        }
        // Sets the navigation icon again so that its drawable is reloaded under the new theme
        // before applyTheme runs.
        setupNavigationIcon()
        applyTheme()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the static reference set in initView.
        ResourceUnpacker.activity = null
    }
}
