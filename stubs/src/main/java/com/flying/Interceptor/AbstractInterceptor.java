// Stand-in for the host engine's interceptor base: runs before and after the command it is bound to.
package com.flying.Interceptor;

import com.flying.service.EngineParameter;

public abstract class AbstractInterceptor {

	public abstract void before(EngineParameter ep) throws Exception;

	public abstract void after(EngineParameter ep) throws Exception;

}
