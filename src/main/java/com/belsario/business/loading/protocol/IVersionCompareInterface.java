package com.belsario.business.loading.protocol;

import com.belsario.business.loading.data.VersionCompare;

/**
 * 版本比较回调
 */
public interface IVersionCompareInterface {

	void versionCompareResponse(VersionCompare data);

	void versionCompareErr(String result);
}
