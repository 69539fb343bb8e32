/*
 * Register screen names for the base presenter and base view.
 */
package com.prilevio.app.activities.kotlin.register

typealias RegisterPresenter = com.prilevio.app.activities.kotlin.base.BasePresenter

typealias RegisterView = com.prilevio.app.activities.kotlin.base.BaseView
