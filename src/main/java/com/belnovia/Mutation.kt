package com.belnovia

/**
 * A change that a view model's reduce applies to its model.
 */
interface Mutation
