/*
 * Named set of pitch classes: an English name, a Chinese name and a twelve-slot array whose
 * entries equal to 1 are counted as notes. The copy constructor shares the array with its source,
 * while clone gives the copy its own array.
 */
package com.solbevik.lguitar.music.activity.chord;

class PitchClassSet implements Cloneable {
	public String enName;
	public String cnName;
	public int[] note12;

	public PitchClassSet(PitchClassSet temp) {
		this.enName = temp.enName;
		this.cnName = temp.cnName;
		// The array is shared, so changing a slot changes both objects.
		this.note12 = temp.note12;
	}

	public PitchClassSet(String enName, String cnName, int[] note12) {
		this.enName = enName;
		this.cnName = cnName;
		this.note12 = note12;
	}

	@Override
	public PitchClassSet clone() throws CloneNotSupportedException {
		PitchClassSet temp = (PitchClassSet) super.clone();
		if (this.cnName != null)
			temp.cnName = new String(this.cnName);
		if (this.enName != null)
			temp.enName = new String(this.enName);
		// Copies exactly the first 12 slots; a shorter array throws, and a longer one loses the
		// rest.
		if (this.note12 != null)
			temp.note12 = new int[] { this.note12[0], this.note12[1],
					this.note12[2], this.note12[3], this.note12[4],
					this.note12[5], this.note12[6], this.note12[7],
					this.note12[8], this.note12[9], this.note12[10],
					this.note12[11] };
		return temp;

	}

	public int getNoteCount() {
		int count = 0;
		// Counts only entries equal to 1, so {1,0,0,0,1,0,0,1,0,0,0,0} gives 3; a null array
		// throws.
		for (int i = 0; i < note12.length; i++) {
			if (this.note12[i] == 1)
				count += 1;
		}
		return count;
	}
}
