package callback

import app.delivery.ModelSynthesisFragment

/**
 * Hands the synthesis page to the bag list dialog: a model picked in the dialog is selected in
 * [fragment]'s model strip.
 */
class BagCallback(val fragment: ModelSynthesisFragment)
