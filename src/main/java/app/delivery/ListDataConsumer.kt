/*
 * Sends one incoming result to MineFragment, choosing the handling by the kind fixed at
 * construction. Kind 0 treats the message as an upload token and uploads ImageCropUtil.outputFile.
 * Kind 1 passes an image path to updateHeadImage. Kind 2 caches the user info in the session and
 * refreshes the fragment. Any other kind fills the adapter from a ModelPreviewBean.
 */
package app.delivery

import app.common.ImageCropUtil
import cn.evbevan.cookapp.bean.ModelPreviewBean
import cn.evbevan.cookapp.bean.QiNiuBean
import cn.evbevan.cookapp.bean.UserInfoBean
import session.UserSession

    internal class ListDataConsumer(val fragment : MineFragment,
                                    private val kind: Int) : Function1<Any?, Unit>{

        override fun invoke(msg : Any?) {
            when(kind) {
                0 -> {
                    // A null message throws at the !! below, and so does the image path in kind 1.
                    val token : QiNiuBean? = msg as QiNiuBean?
                    fragment.viewModel.uploadFile(fragment.requireContext(),
                        ImageCropUtil.outputFile, token!!)
                }

                1 -> {
                    val imgPath = msg as String?
                    fragment.viewModel.updateHeadImage(imgPath!!)
                }

                2 -> {
                    //刷新UI
                    val userInfo : UserInfoBean? = msg as UserInfoBean?
                    UserSession.getInstance().cache.put("user_info", userInfo)
                    fragment.refreshUserInfo()
                }

                else -> {//收藏
                    val result  = msg as ModelPreviewBean?
                    if (null != result) {
                        // A total of zero clears the rows and installs a fresh empty view. The
                        // view's first text is set after createEmptyView returns, so emptyBinding
                        // must be non-null by then or the !! throws.
                        if (result.total == 0) {
                            fragment.mAdapter.setList(null)
                            fragment.mAdapter.setEmptyView(
                                fragment.createEmptyView()
                            )
                            fragment.emptyBinding!!.firstText.text = "暂无收藏"
                        } else {
                            fragment.mAdapter.setList(result.data)
                        }
                    } else {
                        // A null result counts as a failure. If rows are already shown, only the
                        // load-more footer fails; otherwise the error view is shown over the empty
                        // list.
                        if (fragment.mAdapter.data.isNotEmpty()) {
                            fragment.mAdapter
                                .loadMoreModule.loadMoreFail()
                        } else {
                            fragment.mAdapter
                                .setEmptyView(fragment.createErrorView())
                        }
                    }
                }
            }
        }
    }
