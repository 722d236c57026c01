/*
 * Keeps up to maxPoolSize released instances in an array used as a stack, so acquire returns the
 * most recently released one and null when the pool is empty. Release stores an instance only
 * while there is room and returns false when the pool is full. Pool type 0 stores duplicates
 * without checking, while every other type throws when the same reference is released twice.
 */
package app.pool

class BoundedPool(maxPoolSize: Int, val poolType: Int) : k0.Pool<Any?> {
    val pool: Array<Any?>
    var poolSize: Int = 0

    init {
        // A capacity of zero or less is rejected, so the array always has at least one slot.
        if (maxPoolSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        } else {
            this.pool = arrayOfNulls(maxPoolSize)
        }
    }

    override fun acquire(): Any? {
        when (this.poolType) {
            0 -> {
                if (poolSize > 0) {
                    poolSize -= 1
                    val instance = pool[poolSize]
                    // The vacated slot is cleared so the pool holds no reference to an instance it
                    // has handed out.
                    pool[poolSize] = null
                    return instance
                }
                return null
            }
            else -> {
                return if (poolSize > 0) {
                    val instance = pool[poolSize - 1]
                    pool[poolSize - 1] = null
                    poolSize--
                    instance
                } else {
                    null
                }
            }
        }
    }

    override fun release(instance: Any?): Boolean {
        when (this.poolType) {
            0 -> {
                return if (poolSize < pool.size) {
                    pool[poolSize] = instance
                    poolSize++
                    true
                } else {
                    false
                }
            }
            else -> {
                // Only the occupied part of the pool is searched for the instance
                var inPool = false
                for (i in 0 until poolSize) {
                    // Compares by identity, so an equal but distinct object is still accepted.
                    if (pool[i] === instance) {
                        inPool = true
                        break
                    }
                }
                if (inPool) {
                    throw IllegalStateException("Already in the pool!")
                }
                return if (poolSize < pool.size) {
                    pool[poolSize] = instance
                    poolSize++
                    true
                } else {
                    false
                }
            }
        }
    }
}
