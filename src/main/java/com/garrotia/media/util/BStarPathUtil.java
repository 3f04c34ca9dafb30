package com.garrotia.media.util;

import com.samskivert.util.HashIntMap;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class BStarPathUtil {

	public static class Node implements Comparable<Node> {

		public int x;
		public int y;

		public int g;
		public int h;
		public int f;
		public Node parent;
		public int id;

		public Node left;
		public Node right;

		public Status status;
		public boolean closed;// 当前节点是否已经无法寻求路径

		public Node(int x, int y) {
			this.x = x;
			this.y = y;
			this.id = _nextid++;
		}

		@Override
		public int compareTo(Node other) {
			int bf = other.f;
			if (f == bf) {
				// otherwise the map containers will think they're identical
				return (this == other) ? 0 : (id - other.id);
			}
			return (f - bf);
		}

		/**
		 * The counter is static, so ids keep increasing across every search.
		 */
		protected static int _nextid = 0;

	}

	public enum Status {NONE, CRAWLING, DIVARICATION, CLOSE}

	/**
	 * Used to allow customizable logic fro considering each step from a particular node when
	 * constructing a path to a particular destination. See
	 * {@link BStarPathUtil#getPath(TraversalPred,Stepper,Object,int,int,int,int,int,boolean)}.
	 */
	public static class Stepper {
		/** Construct a stepper with the diagonal flag set. */
		public Stepper() {
			this(true);
		}

		/**
		 * Construct a stepper with the given diagonal flag.
		 */
		public Stepper(boolean considerDiagonals) {
			_considerDiagonals = considerDiagonals;
		}

		/**
		 * Called before {@link #considerSteps} and further calls to {@link
		 * #considerStep(int,int)}.
		 */
		public void init(Info info, Node n) {
			_info = info;
			_node = n;
		}

		/**
		 * Give the stepper the opportunity to consider stepping to all valid locations (all
		 * locations that are passable and according to {@link
		 * TraversalPred#canTraverse(Object,int,int)}) that are adjacent to the given location.
		 */
		public void considerSteps(int x, int y) {
			// first consider stepping straight onwards - this helps give us smoother paths
			if (_node.parent != null) {
				// Steps one tile further in the direction we arrived from: parent (3,4) and node
				// (4,4) give (5,4).
				considerStep(2 * x - _node.parent.x, 2 * y - _node.parent.y);
			} else if (Math.abs(x - _info.destx) >= Math.abs(y - _info.desty)) {
				considerStep(x + Integer.signum(_info.destx - x), y);
			} else {
				considerStep(x, y + Integer.signum(_info.desty - y));
			}
			// we want to consider the horizontal and vertical squares
			considerStep(x, y - 1);
			considerStep(x, y + 1);
			considerStep(x - 1, y);
			considerStep(x + 1, y);
			// every step from this node has been considered
			_node.status = Status.CLOSE;
		}

		/**
		 * Used by {@link #considerSteps} to determine if we should consider the specified step.
		 *
		 * @return true if the step is traversable and allowable to consider for path generation.
		 */
		protected boolean considerStep(int x, int y) {
			// we don't need to consider the step to set up the parent if we know that the
			// parent is actually the one that should be navigated through to get to this
			// location - in other words, if the direction of this step will take us in the
			// wrong direction we don't want to consider it
			if (_node.parent != null && _node.parent.x == x && _node.parent.y == y) {
				// Never step straight back to the node we came from.
				return false;
			}
			return BStarPathUtil.considerStep(_info, _node, x, y);
		}

		/** Whether we should consider diagonal steps. */
		protected boolean _considerDiagonals;

		/** The information relevant for path maintenance. */
		protected Info _info;

		/** The node we're stepping from. */
		protected Node _node;
	}


	public class Tetrad {
		int x;
		int y;
		boolean b;
	}


	protected static boolean considerStep(Info info, Node n, int x, int y) {
		// make sure we can traverse this step, and that the path may grow no longer
		if (n.g >= info.longest || !info.isStepValid(n.x, n.y, x, y)) {
			return false;
		}

        Node np = info.getNode(x, y);

		// if this node is in the close set, we don't care, we're never unclosing
		if (np.closed) {
             return false;
        }

        // if this isn't in the open set, add it
        if (!info.open.contains(np)) {
             // remove (reinsert if we're updating... equals doesn't work)
             info.open.remove(np);

             // update the path
             np.parent = n;
             // Every step costs 1, including one that continues diagonally.
             np.g = n.g + 1;
             np.h = getDistanceEstimate(np.x, np.y, info.destx, info.desty);
             np.f = np.g + np.h;
             np.closed = false;
             info.open.add(np);
             return true;

       } else {
             return false;
       }
	}

	/**
	 * Calculates an estimate of the distance remaining between the location with the specified
	 * coordinates and the path destination. This value should be calculated quickly and the
	 * estimate should never be larger than the actual distance to the destination or it
	 * undermines the integrity of AStar such that it might pick suboptimal paths.
	 */
	protected static int getDistanceEstimate(int ax, int ay, int bx, int by) {
		int xsq = bx - ax, ysq = by - ay;
		// Euclidean distance truncated to an int, so (0,0) to (3,4) is 5 and a single diagonal
		// gives 1. Truncation never raises the value above the exact distance.
		return (int) Math.sqrt(xsq * xsq + ysq * ysq);
	}



	/** Holds information shared by all nodes in the A* search. */
	protected static class Info {
		public TraversalPred tpred;
		public int tilewid;
		public int tilehei;
		public Object trav;

		/** The prioritized list of nodes that we are still trying to visit. */
		public Set<Node> open;
		/** The coordinates of the destination, for distance calculation. */
		public int destx, desty;
		/** The longest path, in steps, that we consider. */
		public int longest;

		public Info(TraversalPred tpred, Object trav, int longest, int destx, int desty) {
			this.tpred = tpred;
			this.trav = trav;
			this.destx = destx;
			this.desty = desty;
			this.longest = longest;
			// Ordered by compareTo, so iteration yields the lowest f first.
			open = new TreeSet<>();
		}



		/**
		 * Checks whether we can step from the specifed source to the specified destination. This
		 * includes checking both sides of a diagonal move.
		 */
		protected boolean isStepValid(int sx, int sy, int dx, int dy) {
			// make sure the destination is traversable
			if (!isTraversable(dx, dy)) {
				return false;
			}
			// check for a diagonal move
			if (Math.abs(dx - sx) == 1 && Math.abs(dy - sy) == 1) {
				// A diagonal move needs both orthogonal neighbours passable, so paths cannot cut
				// corners.
				if (!isTraversable(dx, sy) || !isTraversable(sx, dy)) {
					return false;
				}
			}
			return true;
		}

		/**
		 * Checks whether the specified location is traversable, as determined by {@link #tpred}.
		 */
		protected boolean isTraversable(int x, int y) {
			return tpred.canTraverse(trav, x, y);
		}

		/** Returns the Node object associated with the specified coordinates. */
		public Node getNode(int x, int y) {
			// x fills the upper bits and y only its low 16 bits, so (2, 5) gives key 0x00020005.
			// Two y values that differ by a multiple of 65536 share a key and therefore a node.
			int key = (x << 16) | (y & 0xFFFF);
			Node node = _nodes.get(key);
			if (node == null) {
				node = new Node(x, y);
				_nodes.put(key, node);
			}
			return node;
		}

		/** Contains all of the nodes under consideration. */
		protected HashIntMap<Node> _nodes = new HashIntMap<>();

	}


	public static class Branch {

		private Info info;

		public Branch left;

		public Branch right;

		public List<Node> nodes = new ArrayList<>();

		public Node current;

		public Branch parent;

		public boolean closed;

		public Branch(Info info, Branch parent, Node current) {
			this.info = info;
			this.parent = parent;
			this.current = current;
			nodes.add(current);
		}

	}



	public static List<Point> getPath(TraversalPred tpred, Stepper stepper, Object trav, int longest,int ax, int ay, int bx, int by, boolean partial) {
		Info info = new Info(tpred, trav, longest, bx, by);

		// place the origin node on the open set
		Node s = info.getNode(ax, ay);
		s.g = 0;
		s.h = getDistanceEstimate(ax, ay, bx, by);
		s.f = s.g + s.h;
		info.open.add(s);

		// Starts at the maximum so the first node examined becomes the best so far.
		float bestdist = Float.MAX_VALUE;
		Node bestpath = null;
		while (info.open.size() > 0) {
			// choose the node with the best potential on the open set
			Iterator<Node> it = new ArrayList<>(info.open).iterator();
			while (it.hasNext()) {
				Node n = it.next();

				// if we've hit the destination, return the path
				if (n.x == bx && n.y == by) {
					// Returns the first destination node reached in this snapshot's f order.
					return getNodePath(n);
				}

				// if we're doing paritial (or blind) paths, see if this is the best distance so far
				if (partial) {
					float pathdist = MathUtil.distance(n.x, n.y, bx, by);
					if (pathdist < bestdist) {
						bestdist = pathdist;
						bestpath = n;
					}
				}

				// the stepper will select all of the steps to be considered
				stepper.init(info, n);
				stepper.considerSteps(n.x, n.y);
				if (n.status == Status.CLOSE || n.status == Status.CRAWLING) {
					// Closed nodes are rejected by considerStep, so they are never reopened.
					info.open.remove(n);
					n.closed = true;
				} else if (n.status == Status.DIVARICATION) {
					info.open.remove(n);
				}


			}
		}

		if (bestpath != null) {
			return getNodePath(bestpath);
		}
		// Without partial, an unreachable destination or one beyond longest yields null.
		return null;
	}







	private static List<Point> getNodePath(Node n) {
		List<Point> path = new ArrayList<>();
		for (; n != null; n = n.parent) {
			// Inserting at the front makes the list run from the origin to n, with both ends
			// included.
			path.add(0, new Point(n.x, n.y));
		}
		return path;
	}


	/**
	 * An interface to allow external entities (the pathable) to determine whether or not a
	 * particular location is traversable.
	 */
	public interface TraversalPred {
		/**
		 * Should return true if the specified location is traversable. This should be a fast method
		 * because in some cases it will be called repeatedly.
		 *
		 * @param trav the traversal object passes to {@link BStarPathUtil#getPath}.
		 * @param x the x-coordinate to query.
		 * @param y the y-coordinate to query.
		 */
		boolean canTraverse(Object trav, int x, int y);
	}

}
