/*
 * Animates a value like a bouncing ball between a lower and an upper bound. Each move adds gravity
 * to the speed and shifts the value by the speed times the speed multiplier. At the bound that
 * gravity pulls toward, the speed reverses, scaled by elasticity. The preset methods and setters
 * change gravity, elasticity and the multiplier, and setStartConditions places the value and its
 * speed. isAtTheEnd reports when the value has settled at the bound it is pulled toward.
 */
package yio.filler;

public class FactorModelSpringy
{
	private double gravity;
	private double elasticity;
	double dy;
	private double factor;
	private double upperBound;
	double lowerBound;
	private double speedMultiplier;
	
	
	public FactorModelSpringy()
	{
		upperBound = 1;
		lowerBound = 0;
		settingDefault();
		// The value starts at 0 moving downward, so under default gravity the speed first turns
		// around after five moves before the value climbs toward 1.
		setStartConditions(0, -0.05);
	}
	
	
	public void settingDefault()
	{
		gravity = 0.010;
		elasticity = 0.30;
		speedMultiplier = 0.30;
	}
	
	
	public void settingsNoElasticity()
	{
		gravity = 0.010;
		elasticity = 0.00;
		speedMultiplier = 0.30;
	}
	
	
	public void settingsWeakElasticity()
	{
		gravity = 0.010;
		elasticity = 0.20;
		speedMultiplier = 0.30;
	}
	
	
	public void settingsNoElasticityFast()
	{
		gravity = 0.010;
		elasticity = 0.00;
		speedMultiplier = 0.70;
	}
	
	
	public void settingsNoGravity()
	{
		gravity = 0;
		elasticity = 0;
		speedMultiplier = 0.20;
	}
	
	
	public void settingsDownwardsNoElasticity()
	{
		gravity = -0.010;
		elasticity = 0.00;
		speedMultiplier = 0.30;
	}
	
	
	public void setStartConditions(double factor, double speed)
	{
		this.factor = factor;
		dy = speed;
	}
	
	
	public void setUpperBound(double upperBound)
	{
		this.upperBound = upperBound;
	}
	
	
	public void setLowerBound(double lowerBound)
	{
		this.lowerBound = lowerBound;
	}
	
	
	public void setGravity(double gravity)
	{
		this.gravity = gravity;
	}
	
	
	public void setElasticity(double elasticity)
	{
		this.elasticity = elasticity;
	}
	
	
	public boolean isAtTheEnd()
	{
		boolean answer = false;
		if (Math.abs(dy) > 0.010 && Math.abs(gravity) > 0.010) return answer;
		if (gravity > 0 && Math.abs(upperBound-factor) < 0.010) answer = true;
		else if (gravity < 0 && Math.abs(lowerBound-factor) < 0.010) answer = true;
		else if (gravity == 0 && (Math.abs(upperBound-factor) < 0.0001 || Math.abs(lowerBound-factor) < 0.0001)) answer = true;
		return answer;
	}
	
	
	public void move()
	{
		// merging gravity
		dy += gravity;
		
		// include speed
		factor += speedMultiplier*dy;
		
		// positive gravity
		if (gravity>0)
		{
			if (factor>upperBound)
			{
				// With the default elasticity of 0.30, hitting the top at speed 0.1 sends the
				// value back at -0.03; an elasticity of 0 stops it dead at the bound.
				dy = -elasticity*dy;
				factor = upperBound;
			}
		}
		// negative gravity
		else if (gravity<0)
		{
			if (factor<lowerBound)
			{
				dy = -elasticity*dy;
				factor = lowerBound;
			}
		}
		// zero gravity
		else
		{
			// Without gravity the value moves at constant speed and stops at whichever bound it
			// crosses in its direction of travel.
			if (dy > 0 && factor > upperBound)
			{
				dy = 0;
				factor = upperBound;
			}
			else if (dy < 0 && factor < lowerBound)
			{
				dy = 0;
				factor = lowerBound;
			}
		}
	}


	public double getFactor() {
		return factor;
	}
	
	
}
