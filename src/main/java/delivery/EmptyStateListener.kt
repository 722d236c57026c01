package delivery

import app.delivery.ModelSynthesisFragment

/**
 * Ties the bag list dialog opened from the synthesis page to that page: a model picked in the
 * list is looked up and selected in the fragment's horizontal list.
 */
class EmptyStateListener(val fragment: ModelSynthesisFragment)
