/*
 * Gives startup listeners the shared collector and checks state only while needJudge is set.
 */
package com.brabelor.framework.init.monitor;

public abstract class BaseListener
{
	protected StartInfoCollectUtil collectUtil = StartInfoCollectUtil
			.getInstacne();

	protected void judgeState()
	{
		// 如果需要判断状态
		if (StartInfoCollectUtil.needJudge)
		{
			collectUtil.judgeState();
		}
	}
}
