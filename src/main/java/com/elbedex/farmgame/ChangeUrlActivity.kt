/*
 * Lets the user override the game URL, the API base URL and the channel id at runtime. On create,
 * each field is filled from a stored value, or from a fixed constant or AppUtils when nothing is
 * stored. The submit handler writes all three back through MultiChannelSharedUtil. It then closes
 * every open activity.
 */
package com.elbedex.farmgame

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import com.elbedex.farmgame.config.BaseConstants
import com.elbedex.module_base.manager.AppPageManager
import com.elbedex.module_base.utils.AppUtils
import com.elbedex.module_base.utils.MultiChannelSharedUtil

class ChangeUrlActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_url)


        val changeUrl: AppCompatEditText = findViewById(R.id.et_changeUrl)
        // The stored value is cast to String, so a non-String value stored under this key would
        // throw a ClassCastException here.
        val BASE_GAME_URL = (MultiChannelSharedUtil.getParam(
            this,
            "BASE_GAME_URL",
            BaseConstants.GameUrl
        )) as String
        changeUrl.setText(BASE_GAME_URL)

        val et_changeBaseUrl: EditText = findViewById(R.id.et_changeBaseUrl)
        val BASE_API_URL = (MultiChannelSharedUtil.getParam(
            this,
            "BASE_API_URL",
            BaseConstants.BaseUrl
        )) as String
        et_changeBaseUrl.setText(BASE_API_URL)

        val et_changeChannelId: EditText = findViewById(R.id.et_changeChannelId)
        // The channel shown is whatever AppUtils reports, while submit stores the edited value
        // under the "appChannel" key.
        et_changeChannelId.setText(AppUtils.getAppChannel() as String)

    }

    /**
     * Keys written here must match the keys read in onCreate so the edited values are shown again
     * on the next visit.
     */
    fun submit(view: View){
        MultiChannelSharedUtil.setParam(
            this,
            "BASE_GAME_URL",
            findViewById<AppCompatEditText>(R.id.et_changeUrl).text.toString()
        )
        MultiChannelSharedUtil.setParam(
            this,
            "BASE_API_URL",
            findViewById<EditText>(R.id.et_changeBaseUrl).text.toString()
        )
        MultiChannelSharedUtil.setParam(
            this,
            "appChannel",
            findViewById<EditText>(R.id.et_changeChannelId).text.toString()
        )

        // Finishing every activity makes later screens start fresh rather than keep pages built
        // with the previous values.
        AppPageManager.getInstance().finishAllActivity()

    }

}
