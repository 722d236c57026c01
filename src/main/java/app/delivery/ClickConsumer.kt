package app.delivery

import io.reactivex.functions.Consumer

/**
 * Throttled clicks of [ModelSynthesisFragment]: kind 0 steps to the previous model, kind 1 to the
 * next one (the strip scrolls to it), any other kind submits the synthesis.
 */
class ClickConsumer(private val fragment: ModelSynthesisFragment, private val kind: Int) : Consumer<Unit> {
    override fun accept(t: Unit) {
        when (kind) {
            0, 1 -> {
                val index = if (kind == 0) fragment.currentIndex - 1 else fragment.currentIndex + 1
                // Out-of-range steps are ignored; the arrows are disabled at the ends anyway.
                if (index < 0 || index >= fragment.mAdapter2.data.size) return
                fragment.currentIndex = index
                fragment.mHorLayoutManager.scrollToPositionWithOffset(index, -10)
                fragment.updateArrowState()
                fragment.selectModel(index)
            }
            else -> ModelSynthesisFragment.submitSynthesis(fragment)
        }
    }
}
