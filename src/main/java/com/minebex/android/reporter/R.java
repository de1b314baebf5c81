package com.minebex.android.reporter;

public final class R {

	public static final class string {
		
		/**
		 * The name of the application 
		 */
        public static final int app_name = 2131296321;
	}
}
