package com.ixbeno.ui.coin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.belnovia.addTo
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.content.RequestModel
import com.ixbeno.ui.base.EmptyActivity
import com.ixbeno.utils.PurchaseCoinsSuccess
import com.ixbeno.utils.UpdateCoins
import com.ixbeno.utils.pay.PaymentHelper
import com.prilevio.app.model.CoinPriceListR
import com.torririx.base.util.ex.EventBus
import com.torririx.base.util.ex.applySchedulers

/**
 * The coin store: the balance, and the coin packs; tapping a pack's price starts its payment.
 */
class CoinActivity : EmptyActivity() {

    override val layoutId = R.layout.activity_coin

    private lateinit var coinNumber: TextView

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitle(R.string.get_coins)
        PaymentHelper.init(this)
        coinNumber = findViewById(R.id.coinNumber)
        showBalance()
        UserService.fetchCoinNumber().applySchedulers().subscribe { showBalance() }.addTo(disposables)
        CoinPriceList().request(true).applySchedulers().subscribe { it.forEach(::addPack) }.addTo(disposables)
    }

    override fun subscribeEvents() {
        EventBus.observe(PurchaseCoinsSuccess::class.java).subscribe { showBalance() }.addTo(disposables)
        EventBus.observe(UpdateCoins::class.java).subscribe { showBalance() }.addTo(disposables)
    }

    private fun showBalance() {
        coinNumber.text = UserService.coinCount().toString()
    }

    private fun addPack(pack: CoinPriceListR) {
        val list = findViewById<LinearLayout>(R.id.coinList)
        val row = LayoutInflater.from(this).inflate(R.layout.include_coin_item, list, false)
        val name = pack.coins_num + " " + getString(R.string.coins)
        row.findViewById<TextView>(R.id.item_coin_number_include).text = name
        // A missing, non-numeric or zero discount shows no label.
        val off = pack.price_discount?.toIntOrNull() ?: 0
        row.findViewById<TextView>(R.id.item_coin_off_include).apply {
            if (off == 0) visibility = View.GONE else text = getString(R.string.coins_off_, off)
        }
        row.findViewById<TextView>(R.id.item_coin_value_include).apply {
            text = pack.price
            setOnClickListener { PaymentHelper.payCoin(this@CoinActivity, pack.price_id, name) }
        }
        list.addView(row)
    }

    /** The coin packs on sale. */
    private class CoinPriceList : RequestModel<Array<CoinPriceListR>>() {
        override val api_name = "new_coin_price_list"
        override fun response() = Array<CoinPriceListR>::class.java
    }
}
