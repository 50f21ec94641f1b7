/*
 * Sinks one block down a shaft over repeated dig calls, for a caller that keeps many such diggers
 * in a shared list. Each call moves the block at loc down one to three steps and counts them off
 * depth. The digger takes itself out of the list when it meets bedrock or an end portal block,
 * when depth runs out below Y 15 (leaving lava), or on the call after depth ran out higher up.
 */
package caltaria.disasters;

import java.util.ArrayList;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

// Class to dig a single tunnel
class Place {
    int depth;
    Location loc;
    ArrayList<Place> list;
    
    Place(Location loc, int depth, ArrayList<Place> list){
        this.loc = loc;
        this.depth = depth;
        this.list = list;
    }
    
    void dig(){
        if(depth > 0){
            
            Block b = loc.getBlock();
            int r = ThreadLocalRandom.current().nextInt(1, 4);
            // The step count is 1 to 3 but never more than the depth left: depth 2 with a draw of
            // 3 gives 2 steps.
            if(r > depth){
                r = depth;
            }
            for(int i=r; i>0; i--){
                Block bt = loc.getBlock();
                loc.setY(loc.getY()-1);
                b = loc.getBlock();
                if((b.getType() == Material.BEDROCK) || (b.getType() == Material.END_PORTAL_FRAME) || (b.getType() == Material.END_PORTAL)){
                    list.remove(this);
                    break;
                }
                // Each step copies the upper block's type into the one below and clears the upper
                // one, so the starting block sinks and overwrites whatever it lands on.
                b.setType(bt.getType());
                bt.setType(Material.AIR);
            }
            depth = depth - r;
            // Example: depth 4 takes 3 steps, then 1. If loc is then below Y 15, the block there
            // becomes lava unless it is protected, and the digger leaves the list; otherwise it
            // leaves on its next call.
            if(depth <= 0 && loc.getBlockY() < 15){
                if((b.getType() != Material.BEDROCK) && (b.getType() != Material.END_PORTAL_FRAME) && (b.getType() != Material.END_PORTAL) && (b.getType() != Material.SPAWNER)){
                    b.setType(Material.LAVA);
                }
                list.remove(this);
            }
        }else{
            list.remove(this);
        }
    }
}
