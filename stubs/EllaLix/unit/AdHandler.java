// Stand-in for the ad service, which is not rebuilt: it only prints whether ads would be shown.
package EllaLix.unit;

public class AdHandler implements IAdHandler {
	@Override
	public void showAds(boolean show) {
		System.out.println(show ? "ads: shown" : "ads: hidden");
	}
}
