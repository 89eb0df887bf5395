package yio.filler;

public final class R
{

	public static final class string
	{

		/**
		 * the app's name
		 */
        public static final int app_name = 2130968576;
	}

	public static final class layout
	{

        public static final int main = 2130903040;
	}

	public static final class drawable
	{

        public static final int icon = 2130837504;
	}

	public static final class attr
	{
	}
}
