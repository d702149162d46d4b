// Build step: writes the blank (plain grey) 32x32 PNG placeholders of the missing icon art.
// java BlankPng.java <output folder> <path>...
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class BlankPng {
	public static void main(String[] args) throws Exception {
		for (int i = 1; i < args.length; i++) {
			File file = new File(args[0], args[i]);
			file.getParentFile().mkdirs();
			BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
			Graphics graphics = image.getGraphics();
			graphics.setColor(Color.GRAY);
			graphics.fillRect(0, 0, 32, 32);
			ImageIO.write(image, "png", file);
		}
	}
}
