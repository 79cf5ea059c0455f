/*
 * Activity base that restores its BaseUnit from the "unit" extra and registers itself with
 * AtyManager as a container activity. It registers under the unit's containerKey, or under "main"
 * when no unit was passed in.
 */
package cn.net.lorbezo.shuati.vip.pdu.base;

import android.os.Bundle;

import cn.net.lorbezo.shuati.vip.pdu.utils.AtyManager;

public abstract class BaseContainerUnitActivity extends BaseUnitUi{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			baseUnit = bundle.getParcelable("unit");
		}
		
		if(baseUnit != null){
			AtyManager.getInstance().addContainerActivity(this, baseUnit.containerKey);
		}else{
			AtyManager.getInstance().addContainerActivity(this, "main");
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
