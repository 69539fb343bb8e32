package com.ixbeno.content.response

/**
 * A task that earns coins; the other generation's row of the same task_list call.
 */
typealias Task = com.prilevio.app.model.SudyTask
