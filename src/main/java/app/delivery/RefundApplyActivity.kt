package app.delivery

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The wallet's withdrawal screen, which WalletInfoFragment opens from the balance tab. Its page,
 * layout and request are not part of this source (the API has no withdrawal endpoint), so it
 * closes at once with RESULT_CANCELED and the wallet stays as it was.
 */
class RefundApplyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }
}
