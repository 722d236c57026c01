package app.delivery

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import cn.evbevan.cookapp.activity.RechargeActivity
import java.io.Serializable

/**
 * The wallet's recharge step inside PassActivity: it opens the recharge screen for its wallet tab
 * ("position": 0 balance, 1 egg coins) and, when that screen closes, hands its result to the host
 * and closes it. The fragment travels serialized in an Intent, which keeps only this class's
 * fields, so the tab is kept in a field as soon as the arguments are set.
 */
class RechargeFragment : Fragment(), Serializable {
    private var position: Int = 0

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        position = args?.getInt("position") ?: 0
    }

    /** Registered in onCreate: a deserialized instance skips this class's initializers. */
    @Transient
    private lateinit var launcher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            activity?.run {
                setResult(result.resultCode, result.data)
                finish()
            }
        }
        if (savedInstanceState == null) {
            launcher.launch(Intent(requireContext(), RechargeActivity::class.java).putExtra("position", position))
        }
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
