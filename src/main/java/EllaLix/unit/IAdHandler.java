/*
 * Declares a single callback that turns ad display on or off.
 */
package EllaLix.unit;

public interface IAdHandler
{
	public void showAds(boolean show);
}
